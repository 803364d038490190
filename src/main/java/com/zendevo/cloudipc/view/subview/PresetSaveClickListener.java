/*
 * Validates a preset name from the activity's edit text, then queues PresetAddTask on the shared
 * thread pool and dismisses the dialog. The checks run in a fixed order, and the first failing
 * check shows its toast and stops.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

class PresetSaveClickListener implements View.OnClickListener {
    final MyCameraDetailActivity activity;

    PresetSaveClickListener(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        // All spaces are removed before validation, so "front door" is checked as "frontdoor".
        String presetName = this.activity.presetNameEdit.getText().toString().replace(" ", "");
        if ("".equals(presetName)) {
            ToastUtil.show(this.activity, R.string.live_video_please_input_preset_name);
        } else if (this.activity.presetNames.length >= 16) {
            ToastUtil.show(this.activity, R.string.live_video_overlay_max_preset_count);
        } else if (presetName.matches("[0-9a-zA-Z\\-_]{1,20}")) {
            boolean isRepeat = false;
            for (int i = 0; i < this.activity.presetNames.length; i++) {
                // The duplicate check uses exact, case-sensitive equality, so "Door" and "door"
                // count as different names.
                if (this.activity.presetNames[i].equals(presetName)) {
                    isRepeat = true;
                    break;
                }
            }
            if (isRepeat) {
                ToastUtil.show(this.activity, R.string.live_video_preset_name_is_exist);
            } else {
                AppState.threadPool.submit(new PresetAddTask(this));
                if (this.activity.wifiDialog != null) {
                    this.activity.wifiDialog.dismiss();
                }
            }
        } else {
            ToastUtil.show(this.activity, R.string.live_video_preset_name_err);
        }
    }
}

/*
 * Handles the hardware back key for AlarmSettingFragment by replacing it with
 * CameraSettingFragment, the same destination as the fragment's title-bar back button.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.view.KeyEvent;
import android.view.View;

import com.zendevo.cloudipc.view.subview.camerasetting.CameraSettingFragment;
import com.ipc.ipcamera.thom.R;

class AlarmSettingKeyListener implements View.OnKeyListener {

    private final AlarmSettingFragment fragment;

    AlarmSettingKeyListener(AlarmSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean r = false;
        // Only the ACTION_UP of back is consumed, so navigation happens once per press. The
        // ACTION_DOWN and every other key return false and go on to default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.replaceFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
            r = true;
        }
        return r;
    }
}

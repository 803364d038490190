/*
 * Sends the talk volume to the camera when the user lets go of the seek bar; moving the thumb and
 * touching it do nothing. The request goes to AppState.threadPool only when a current camera
 * exists, checkHandle returns 2 and CommonUtils.hasReserveBits returns true. Otherwise a toast
 * explains why. With no current camera nothing happens at all.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.widget.SeekBar;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraSettingFragment owner;

    VolumeSeekBarListener(CameraSettingFragment fragment) {
        owner = fragment;
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.info("CameraSetting", "调节音量");
        if (AppState.currentCameraInfo != null) {
            int state = AppState.currentCameraInfo.checkHandle();
            LogUtil.debug("CameraSetting", "state== " + state);
            // Any handle state other than 2 shows the offline message.
            if (state == 2) {
                if (CommonUtils.hasReserveBits(AppState.currentCameraInfo)) {
                    // The bar's final progress is read here on the UI thread and handed to the
                    // task. Its result comes back through CameraSettingHandler's 10224 callbacks.
                    int volume = seekBar.getProgress();
                    AppState.threadPool.submit(new SetAudioVolumeTask(VolumeSeekBarListener.this, volume));
                } else {
                    ToastUtil.show(owner.getActivity(), R.string.live_video_no_support);
                }
            } else {
                ToastUtil.show(owner.getActivity(), R.string.s_camera_outline);
            }
        }
    }
}

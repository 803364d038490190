/*
 * Closes SD-card playback on the camera for the current login handle through the native SDK,
 * passing 1500 as the call's last argument, and only logs the returned code.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * 关闭录像回放
 */
class ClosePlaybackRunnable implements Runnable {
    ClosePlaybackRunnable(SDPlayBackSetting setting) {
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public void run() {
        LogUtil.debug("SDPlayBackSetting", "ClosePBVideo result="
                + FosSdkJNI.ClosePBVideo(AppState.currentCameraInfo.getLoginHandle(),
                1500));
    }
}

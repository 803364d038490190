/*
 * On a pool thread, asks the camera to clear its IO alarm output and reports only the status,
 * under request id 10075, with no payload.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

/**
 * Clear IO relay output.
 */
class IoOutputClearTask implements Runnable {

    final IoDetectionFragment fragment;

    IoOutputClearTask(IoDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int status = FosSdkJNI.ClearIOAlarmOutput(AppState.currentCameraInfo.getLoginHandle(), 1500);
        fragment.sendMessage(status, 10075, null);
    }
}

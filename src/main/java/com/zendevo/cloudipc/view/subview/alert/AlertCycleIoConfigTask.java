/*
 * Pushes AppState.deviceConfig.ioAlarmConfig to the logged-in camera through the SDK. It sends
 * AlertCycleActivity's callback LOADING_SUCCESS when the call returns 0 and LOADING_FAIL
 * otherwise. The shared config is read when run executes, so edits must be made before then.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class AlertCycleIoConfigTask implements Runnable {

    private final AlertCycleActivity activity;

    AlertCycleIoConfigTask(AlertCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret = FosSdkJNI.SetIOAlarmConfig(AppState.currentCameraInfo.getLoginHandle(), AppState.deviceConfig.ioAlarmConfig,
                1500);
        if (ret == 0) {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_SUCCESS);
        } else {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_FAIL);
        }
    }
}

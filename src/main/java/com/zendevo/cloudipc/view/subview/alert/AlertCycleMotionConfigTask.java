/*
 * Saves AppState.deviceConfig.motionDetectConfig to the current camera via SetMotionDetectConfig.
 * It then sends LOADING_SUCCESS to AlertCycleActivity's callback if the SDK returns 0, and
 * LOADING_FAIL for any other value.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class AlertCycleMotionConfigTask implements Runnable {

    private final AlertCycleActivity activity;

    AlertCycleMotionConfigTask(AlertCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret = FosSdkJNI.SetMotionDetectConfig(AppState.currentCameraInfo.getLoginHandle(), 5000,
                AppState.deviceConfig.motionDetectConfig);
        if (ret == 0) {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_SUCCESS);
        } else {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_FAIL);
        }
    }
}

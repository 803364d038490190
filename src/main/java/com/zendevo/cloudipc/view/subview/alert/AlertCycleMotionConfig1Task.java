/*
 * Saves AppState.deviceConfig.motionDetectConfig1 to the current camera via
 * SetMotionDetectConfig1. It reports success (a 0 return) or failure to AlertCycleActivity's
 * callback, mirroring AlertCycleMotionConfigTask for the motionDetectConfig1 variant.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class AlertCycleMotionConfig1Task implements Runnable {

    private final AlertCycleActivity activity;

    AlertCycleMotionConfig1Task(AlertCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret = FosSdkJNI.SetMotionDetectConfig1(AppState.currentCameraInfo.getLoginHandle(), 5000,
                AppState.deviceConfig.motionDetectConfig1);
        if (ret == 0) {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_SUCCESS);
        } else {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_FAIL);
        }
    }
}

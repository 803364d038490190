/*
 * Saves AppState.deviceConfig.motionDetectConfig1 to the camera for AlertSensitivityActivity. It
 * reports to the activity's sensitivityCallback with AlertSensitivityHandler's codes:
 * LOADING_SUCCESS when the SDK returns 0, LOADING_FAIL otherwise.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class AlertSensitivityMotionConfig1Task implements Runnable {

    private final AlertSensitivityActivity activity;

    AlertSensitivityMotionConfig1Task(AlertSensitivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret = FosSdkJNI.SetMotionDetectConfig1(AppState.currentCameraInfo.getLoginHandle(), 5000,
                AppState.deviceConfig.motionDetectConfig1);
        if (ret == 0) {
            activity.sensitivityCallback.sendEmptyMessage(AlertSensitivityHandler.LOADING_SUCCESS);
        } else {
            activity.sensitivityCallback.sendEmptyMessage(AlertSensitivityHandler.LOADING_FAIL);
        }
    }
}

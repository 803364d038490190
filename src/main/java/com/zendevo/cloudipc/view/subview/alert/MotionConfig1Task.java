/*
 * Saves AppState.deviceConfig.motionDetectConfig1 for TriggerIntervalActivity and reports the SDK
 * result to its viewHelper. TriggerIntervalHandler then accepts the new trigger interval on 0 or
 * restores the old one otherwise.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class MotionConfig1Task implements Runnable {

    private final TriggerIntervalActivity activity;

    MotionConfig1Task(TriggerIntervalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int r = FosSdkJNI.SetMotionDetectConfig1(AppState.currentCameraInfo.getLoginHandle(), 5000, AppState.deviceConfig.motionDetectConfig1);
        if (r == 0) {
            activity.viewHelper.sendEmptyMessage(TriggerIntervalHandler.LOADING_SUCCESS);
        } else {
            activity.viewHelper.sendEmptyMessage(TriggerIntervalHandler.LOADING_FAIL);
        }
    }
}

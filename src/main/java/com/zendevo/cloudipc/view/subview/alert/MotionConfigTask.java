/*
 * Saves AppState.deviceConfig.motionDetectConfig via SetMotionDetectConfig and posts
 * LOADING_SUCCESS or LOADING_FAIL to TriggerIntervalActivity's viewHelper. TriggerIntervalHandler
 * then adopts or undoes the interval change.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class MotionConfigTask implements Runnable {

    private final TriggerIntervalActivity activity;

    MotionConfigTask(TriggerIntervalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int r = FosSdkJNI.SetMotionDetectConfig(AppState.currentCameraInfo.getLoginHandle(), 5000,
                AppState.deviceConfig.motionDetectConfig);
        if (r == 0) {
            activity.viewHelper.sendEmptyMessage(TriggerIntervalHandler.LOADING_SUCCESS);
        } else {
            activity.viewHelper.sendEmptyMessage(TriggerIntervalHandler.LOADING_FAIL);
        }
    }
}

/*
 * Saves AppState.deviceConfig.ioAlarmConfig via SetIOAlarmConfig for TriggerIntervalActivity. It
 * sends the activity's viewHelper LOADING_SUCCESS on a 0 return or LOADING_FAIL otherwise, and
 * TriggerIntervalHandler then keeps or rolls back the trigger interval.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class IoAlarmConfigTask implements Runnable {

    private final TriggerIntervalActivity activity;

    IoAlarmConfigTask(TriggerIntervalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int r = FosSdkJNI.SetIOAlarmConfig(AppState.currentCameraInfo.getLoginHandle(), AppState.deviceConfig.ioAlarmConfig,
                5000);
        if (r == 0) {
            activity.viewHelper.sendEmptyMessage(TriggerIntervalHandler.LOADING_SUCCESS);
        } else {
            activity.viewHelper.sendEmptyMessage(TriggerIntervalHandler.LOADING_FAIL);
        }
    }
}

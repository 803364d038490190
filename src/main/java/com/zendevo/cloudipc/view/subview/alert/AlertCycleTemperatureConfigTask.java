/*
 * Uses the current login handle for SetTemperatureAlarmConfig; a return of 0 maps to
 * AlertCycleHandler.LOADING_SUCCESS and anything else to LOADING_FAIL.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

/**
 * Saves AppState.deviceConfig.tempAlarmConfig for the alert cycle screen and reports
 * through activity.callback.
 */
class AlertCycleTemperatureConfigTask implements Runnable {

    private final AlertCycleActivity activity;

    AlertCycleTemperatureConfigTask(AlertCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The shared config is read only when run starts, so any change made to it before then is
        // included in what is saved.
        int ret = FosSdkJNI.SetTemperatureAlarmConfig(AppState.currentCameraInfo.getLoginHandle(),
                1500, AppState.deviceConfig.tempAlarmConfig);
        if (ret == 0) {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_SUCCESS);
        } else {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_FAIL);
        }
    }
}

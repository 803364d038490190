/*
 * Saves AppState.deviceConfig.humidityAlarmConfig to the camera via SetHumidityAlarmConfig. It
 * reports through AlarmComfortSetActivity's alarmHelper using ComfortSetHandler's codes:
 * LOADING_SUCCESS for a 0 return, LOADING_FAIL for anything else.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class HumidityAlarmConfigTask implements Runnable {

    private final AlarmComfortSetActivity activity;

    HumidityAlarmConfigTask(AlarmComfortSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int r = FosSdkJNI.SetHumidityAlarmConfig(AppState.currentCameraInfo.getLoginHandle(),
                1500, AppState.deviceConfig.humidityAlarmConfig);
        if (r == 0) {
            activity.alarmHelper.sendEmptyMessage(ComfortSetHandler.LOADING_SUCCESS);
        } else {
            activity.alarmHelper.sendEmptyMessage(ComfortSetHandler.LOADING_FAIL);
        }
    }
}

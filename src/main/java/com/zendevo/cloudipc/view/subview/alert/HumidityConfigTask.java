/*
 * Runs off the UI thread and writes the shared humidityAlarmConfig to the camera through the login
 * handle. It then gives the fragment the returned status, request id 10160 and that same config
 * object.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

/**
 * Save humidity alarm config.
 */
class HumidityConfigTask implements Runnable {

    final HumidityDetectFragment fragment;

    HumidityConfigTask(HumidityDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int status =
                FosSdkJNI.SetHumidityAlarmConfig(AppState.currentCameraInfo.getLoginHandle(), 1500,
                        AppState.deviceConfig.humidityAlarmConfig);
        fragment.sendMessage(status, 10160, AppState.deviceConfig.humidityAlarmConfig);
    }
}

/*
 * Runs on the thread pool and writes the shared ioAlarmConfig, which saveConfig has already edited
 * in place. It then reports the status under request id 10074, together with that same object.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

/**
 * Save IO alarm config.
 */
class IoConfigSaveTask implements Runnable {

    final IoDetectionFragment fragment;

    IoConfigSaveTask(IoDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int status =
                FosSdkJNI.SetIOAlarmConfig(AppState.currentCameraInfo.getLoginHandle(), AppState.deviceConfig.ioAlarmConfig,
                        1500);
        fragment.sendMessage(status, 10074, AppState.deviceConfig.ioAlarmConfig);
    }
}

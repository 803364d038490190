/*
 * Runs on the thread pool and fills a fresh IOAlarmConfig from the camera. It then passes the
 * status, request id 10073 and that config to the fragment's sendMessage.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.IOAlarmConfig;
import com.zendevo.cloudipc.AppState;

/**
 * Load IO alarm config.
 */
class IoConfigFetchTask implements Runnable {

    final IoDetectionFragment fragment;

    IoConfigFetchTask(IoDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IOAlarmConfig config = new IOAlarmConfig();
        int status =
                FosSdkJNI.GetIOAlarmConfig(AppState.currentCameraInfo.getLoginHandle(), 1500, config);
        fragment.sendMessage(status, 10073, config);
    }
}

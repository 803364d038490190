package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CommonUtils;

/**
 * Async task to connect wifi, settings are obtained from
 * AppState.currentCameraInfo and the fragment's selected network and password
 *
 */
class WifiConnectTask implements Runnable {

    final WifiSettingFragment fragment;

    /**
     * Constructor
     * @param fragment
     */
    WifiConnectTask(WifiSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fields are read when the task runs on the pool thread, not when it is submitted.
        CommonUtils
                .configureWifi(AppState.currentCameraInfo.getLoginHandle(),
                        fragment.selectedNetwork.SSID, fragment.selectedNetwork.capabilities, fragment.pwd);
    }

}

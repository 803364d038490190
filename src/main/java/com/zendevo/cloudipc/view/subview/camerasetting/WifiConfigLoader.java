/*
 * Runnable for the thread pool that reads the camera's wifi configuration through the SDK using
 * the current login handle. It posts the SDK return code with the filled WifiConfig under what
 * 10168, the code that WifiSettingCallback's onMsg10168 handlers are named for.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.WifiConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CommonUtils;

/**
 * Async loader runnable to get wifi config of camera
 *
 */
class WifiConfigLoader implements Runnable {

    final WifiSettingFragment fragment;

    /**
     * Constructor
     * @param fragment
     */
    WifiConfigLoader(WifiSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WifiConfig wifiSetting = new WifiConfig();

        int recode = FosSdkJNI.GetWifiConfig(AppState.currentCameraInfo.getLoginHandle(),
                1500, wifiSetting);
        // The config object is sent whatever the return code is, and the receiving side picks the
        // success or failure path.
        CommonUtils.sendHandlerMessage(recode, 10168,
                wifiSetting);
    }
}

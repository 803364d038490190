package com.zendevo.cloudipc.util;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

/**
 * Reads the current camera's device info and posts it to AppState.mainHandler with code 10126.
 */
class CurrentDevInfoTask implements Runnable {

    @Override
    public void run() {
        DevInfo info = new DevInfo();
        int ret = FosSdkJNI.GetDevInfo(AppState.currentCameraInfo.getLoginHandle(), 1500, info);
        AppState.currentCameraInfo.setDevInfo(info);
        CommonUtils.sendHandlerMessage(ret, 10126, info);
    }
}

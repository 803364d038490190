package com.zendevo.cloudipc.util;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

/**
 * Reads the current camera's device state and posts it to AppState.mainHandler with code 10128.
 */
class CurrentDevStateTask implements Runnable {

    @Override
    public void run() {
        DevState state = new DevState();
        int ret = FosSdkJNI.GetDevState(AppState.currentCameraInfo.getLoginHandle(), 1500, state);
        AppState.currentCameraInfo.setDevState(state);
        CommonUtils.sendHandlerMessage(ret, 10128, state);
    }
}

package com.zendevo.cloudipc.util;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;

/**
 * Reads the current camera's product info and posts it to AppState.mainHandler with code 10127.
 */
class CurrentProductInfoTask implements Runnable {

    @Override
    public void run() {
        ProductAllInfo info = new ProductAllInfo();
        int ret = FosSdkJNI.GetProductAllInfo(AppState.currentCameraInfo.getLoginHandle(), 1500, info);
        AppState.currentCameraInfo.setProductInfo(info);
        CommonUtils.sendHandlerMessage(ret, 10127, info);
    }
}

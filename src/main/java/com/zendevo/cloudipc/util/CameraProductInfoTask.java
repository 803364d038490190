/*
 * Fills a fresh ProductAllInfo through the SDK using the camera's login handle, stores it on the
 * camera, then passes the SDK return code and the info on through CommonUtils.sendHandlerMessage.
 */
package com.zendevo.cloudipc.util;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.model.Camera;

/**
 * Reads a camera's product info and posts it to AppState.mainHandler with code 10127.
 */
class CameraProductInfoTask implements Runnable {

    private final Camera camera;

    CameraProductInfoTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        ProductAllInfo info = new ProductAllInfo();
        int ret = FosSdkJNI.GetProductAllInfo(camera.getLoginHandle(), 1500, info);
        camera.setProductInfo(info);
        CommonUtils.sendHandlerMessage(ret, 10127, info);
    }
}

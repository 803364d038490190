package com.zendevo.cloudipc.util;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.model.Camera;

/**
 * Reads a camera's device info and posts it to AppState.mainHandler with code 10126.
 */
class CameraDevInfoTask implements Runnable {

    private final Camera camera;

    CameraDevInfoTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        DevInfo info = new DevInfo();
        int ret = FosSdkJNI.GetDevInfo(camera.getLoginHandle(), 1500, info);
        camera.setDevInfo(info);
        CommonUtils.sendHandlerMessage(ret, 10126, info);
    }
}

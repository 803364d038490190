package com.zendevo.cloudipc.util;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.model.Camera;

/**
 * Reads a camera's device state and posts it to AppState.mainHandler with code 10128.
 */
class CameraDevStateTask implements Runnable {

    private final Camera camera;

    CameraDevStateTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        DevState state = new DevState();
        int ret = FosSdkJNI.GetDevState(camera.getLoginHandle(), 1500, state);
        camera.setDevState(state);
        CommonUtils.sendHandlerMessage(ret, 10128, state);
    }
}

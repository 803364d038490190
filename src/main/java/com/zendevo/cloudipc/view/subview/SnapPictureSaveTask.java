/*
 * Worker-thread task that has the SDK save a snapshot of the current camera to path, passing 1500
 * as the second argument. The result code is discarded, so no message follows.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class SnapPictureSaveTask implements Runnable {
    SnapPictureSaveTask(CameraDetailHandler handler, String filePath){
        this.handler=handler;
        this.path=filePath;
    }
    final CameraDetailHandler handler;
    private final String path;

    @Override
    public void run() {
        int refId = AppState.currentCameraInfo.getLoginHandle();
        int timeout = 1500;
        FosSdkJNI.NetSnapPicture(refId, timeout, path);
    }
}

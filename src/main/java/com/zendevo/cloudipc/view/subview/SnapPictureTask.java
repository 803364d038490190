/*
 * Worker-thread task that has the SDK save a snapshot of the current camera to path and reports
 * the outcome to the activity's uiHandler.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class SnapPictureTask implements Runnable {
    SnapPictureTask(CameraDetailHandler handler, String filePath, MyCameraDetailActivity activity){
        this.handler=handler;
        this.path=filePath;
        this.activity=activity;
    }
    final CameraDetailHandler handler;
    private final MyCameraDetailActivity activity;
    private final String path;

    @Override
    public void run() {
        int refCount = 1500;
        int res = FosSdkJNI.NetSnapPicture(AppState.currentCameraInfo.getLoginHandle(), refCount, path);
        Message message = Message.obtain();
        // The SDK result travels in what and the fixed value 10016 in arg1, so the receiver
        // identifies this reply by arg1. With no uiHandler, the result is dropped.
        message.what = res;
        message.arg1 = 10016;
        if (activity.uiHandler != null) {
            activity.uiHandler.sendMessage(message);
        }
    }
}

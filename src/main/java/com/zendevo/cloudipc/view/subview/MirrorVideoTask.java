/*
 * Runs on a worker thread and applies a mirror mode to the activity's camera through the SDK. It
 * then reports the result code and the requested mode under message code 10035.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class MirrorVideoTask implements Runnable {
    final MyCameraDetailActivity activity;
    private final int mirrorMode;

    MirrorVideoTask(MyCameraDetailActivity activity, int mode) {
        this.activity = activity;
        this.mirrorMode = mode;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.MirrorVideo(this.activity.camera.getLoginHandle(), this.mirrorMode, 1500);
        this.activity.sendUiMessage(result, 10035, this.mirrorMode);
    }
}

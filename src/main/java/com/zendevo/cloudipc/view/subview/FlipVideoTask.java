/*
 * Runs on a worker thread and applies a flip mode to the activity's camera through the SDK. It
 * then reports the result code and the requested mode under message code 10036.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class FlipVideoTask implements Runnable {
    final MyCameraDetailActivity activity;
    private final int flipMode;

    FlipVideoTask(MyCameraDetailActivity activity, int mode) {
        this.activity = activity;
        this.flipMode = mode;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.FlipVideo(this.activity.camera.getLoginHandle(), this.flipMode, 1500);
        this.activity.sendUiMessage(result, 10036, this.flipMode);
    }
}

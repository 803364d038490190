/*
 * Worker-thread task that asks the SDK for the camera's main video stream type, with 1500 as the
 * timeout. It forwards the result code and the holder object to the activity as message 10048.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class GetStreamTypeTask implements Runnable {
    GetStreamTypeTask(MyCameraDetailActivity act) {
        activity = act;
    }

    final MyCameraDetailActivity activity;

    @Override
    public void run() {
        final int timeoutMSecond = 1500;
        final Integer streamType = new Integer(-1);
        final int res = FosSdkJNI.GetMainVideoStreamType(activity.camera.getLoginHandle(),
                timeoutMSecond, streamType);
        activity.sendUiMessage(res, 10048, streamType);
    }
}

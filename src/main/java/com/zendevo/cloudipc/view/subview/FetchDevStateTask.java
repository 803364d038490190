/*
 * Reads DevState for the shown camera and posts it with code 10128, which onMsg10128Succ stores on
 * the camera. The field named activity holds the ActivityMessageHandler, so the activity is
 * reached as activity.activity.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosSdkJNI;

class FetchDevStateTask implements Runnable {

    final ActivityMessageHandler activity;

    FetchDevStateTask(ActivityMessageHandler activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DevState devState = new DevState();
        int rCode = FosSdkJNI.GetDevState(activity.activity.camera.getLoginHandle(), 1500, devState);
        activity.activity.sendUiMessage(rCode, 10128, devState);
    }
}

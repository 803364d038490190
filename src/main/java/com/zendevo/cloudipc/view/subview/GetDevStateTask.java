/*
 * Fetches device state for the given camera on a worker thread into a new DevState. It hands the
 * SDK result flag and that object to the activity's sendUiMessage under code 10128.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.model.Camera;

class GetDevStateTask implements Runnable {
    final MyCameraDetailActivity activity;
    private final Camera device;

    GetDevStateTask(MyCameraDetailActivity activity, Camera cam) {
        this.activity = activity;
        this.device = cam;
    }

    @Override
    public void run() {
        DevState devState = new DevState();
        int flag = FosSdkJNI.GetDevState(this.device.getLoginHandle(), 1500, devState);
        this.activity.sendUiMessage(flag, 10128, devState);
    }
}

/*
 * Fetches device information for the given camera on a worker thread into a new DevInfo. It hands
 * the SDK result flag and that object to the activity's sendUiMessage under code 10126.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.model.Camera;

class GetDevInfoTask implements Runnable {
    final MyCameraDetailActivity activity;
    private final Camera device;

    GetDevInfoTask(MyCameraDetailActivity activity, Camera cam) {
        this.activity = activity;
        this.device = cam;
    }

    @Override
    public void run() {
        DevInfo devInfo = new DevInfo();
        int flag = FosSdkJNI.GetDevInfo(this.device.getLoginHandle(), 1500, devInfo);
        this.activity.sendUiMessage(flag, 10126, devInfo);
    }
}

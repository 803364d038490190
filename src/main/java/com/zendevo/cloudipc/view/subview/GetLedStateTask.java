/*
 * Queries the LED enable state of the activity's camera on a worker thread. It posts the SDK
 * result together with the ledOutput Integer under code 10227.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class GetLedStateTask implements Runnable {
    final MyCameraDetailActivity activity;

    GetLedStateTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Integer ledOutput = new Integer(-1);
        int result = FosSdkJNI.GetLedEnableState(this.activity.camera.getLoginHandle(), 1500, ledOutput);
        this.activity.sendUiMessage(result, 10227, ledOutput);
    }
}

/*
 * Queries the night-light state of the activity's camera on a worker thread. It posts the SDK
 * result together with the state Integer under code 10225.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class GetNightLightStateTask implements Runnable {
    final MyCameraDetailActivity activity;

    GetNightLightStateTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Integer state = new Integer(-1);
        int result = FosSdkJNI.GetNightLightState(this.activity.camera.getLoginHandle(), 1500, state);
        this.activity.sendUiMessage(result, 10225, state);
    }
}

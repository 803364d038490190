/*
 * Fetches the full product information for the given camera on a worker thread into a new
 * ProductAllInfo. It hands the SDK result flag and that object to the activity's sendUiMessage
 * under code 10127, so the UI thread can process it.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.model.Camera;

class GetProductAllInfoTask implements Runnable {
    final MyCameraDetailActivity activity;
    private final Camera device;

    GetProductAllInfoTask(MyCameraDetailActivity activity, Camera cam) {
        this.activity = activity;
        this.device = cam;
    }

    @Override
    public void run() {
        ProductAllInfo productAllInfo = new ProductAllInfo();
        int flag = FosSdkJNI.GetProductAllInfo(this.device.getLoginHandle(), 1500, productAllInfo);
        this.activity.sendUiMessage(flag, 10127, productAllInfo);
    }
}

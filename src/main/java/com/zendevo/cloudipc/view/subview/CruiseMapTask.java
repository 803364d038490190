/*
 * Fetches the cruise map list off the UI thread and passes the return code and the filled
 * CruiseMapList to sendUiMessage with 10121. That is the code of onMsg10121Succ and
 * onMsg10121Fail, and the failure handler requests the map again. retryCount is incremented before
 * each attempt.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.CruiseMapList;
import com.daltavia.sdk.FosSdkJNI;

class CruiseMapTask implements Runnable {

    final MyCameraDetailActivity activity;

    CruiseMapTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retryCount++;
        CruiseMapList cruiseMapList = new CruiseMapList();
        int rCode = FosSdkJNI.PTZGetCruiseMapList(activity.camera.getLoginHandle(), 1500,
                cruiseMapList);
        activity.sendUiMessage(rCode, 10121, cruiseMapList);
    }
}

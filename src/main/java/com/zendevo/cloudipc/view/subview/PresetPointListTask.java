/*
 * Fetches the preset point list off the UI thread and posts it with 10120. onMsg10120Succ passes
 * it to handlePresetMessage, and onMsg10120Fail requests the list again.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ResetPointList;

class PresetPointListTask implements Runnable {

    final MyCameraDetailActivity activity;

    PresetPointListTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Counted like CruiseMapTask, so a failing fetch stops after the shared limit.
        activity.retryCount++;
        ResetPointList resetPointList = new ResetPointList();
        int rCode = FosSdkJNI.PTZGetPresetPointList(activity.camera.getLoginHandle(), 1500,
                resetPointList);
        activity.sendUiMessage(rCode, 10120, resetPointList);
    }
}

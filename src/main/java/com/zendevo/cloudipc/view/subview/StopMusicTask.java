/*
 * Stops playback on the camera and clears musicBusy regardless of the return code. The result is
 * posted with 10207, which onMsg10207Succ turns into playing state 0.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class StopMusicTask implements Runnable {

    final MyCameraDetailActivity activity;

    StopMusicTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int rCode = FosSdkJNI.SetMusicPlayStop(activity.camera.getLoginHandle(), 1500);
        activity.musicBusy = false;
        activity.sendUiMessage(rCode, 10207, null);
    }
}

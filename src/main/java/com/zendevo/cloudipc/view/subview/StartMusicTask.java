/*
 * Starts playback from the stored musicState; if musicState is null, nothing runs and musicBusy
 * stays as it was. musicBusy is cleared whatever the return code, and the result is posted with
 * 10205, which onMsg10205Succ turns into playing state 1.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class StartMusicTask implements Runnable {

    final MyCameraDetailActivity activity;

    StartMusicTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.musicState != null) {
            int rCode = FosSdkJNI.SetMusicPlayStart(activity.camera.getLoginHandle(), 1500,
                    activity.musicState);
            activity.musicBusy = false;
            activity.sendUiMessage(rCode, 10205, activity.musicState);
        }
    }
}

/*
 * Asks the camera to play the next track and posts the return code with 10206 and no payload
 * through sendUiMessage.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class NextMusicTask implements Runnable {

    final MyCameraDetailActivity activity;

    NextMusicTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int rCode = FosSdkJNI.SetMusicPlayNext(activity.camera.getLoginHandle(), 1500);
        activity.sendUiMessage(rCode, 10206, null);
    }
}

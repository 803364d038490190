/*
 * When the QR voice prompt completes, starts linking and discovery through the activity's guarded
 * method. It then stops, releases and clears the activity's player so that onPause skips it.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.media.MediaPlayer;

class ScanSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final ScanGenerateQRActivity activity;

    ScanSoundCompletionListener(ScanGenerateQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        activity.startEzLinkService();
        activity.soundPlayer.stop();
        activity.soundPlayer.release();
        activity.soundPlayer = null;
    }
}

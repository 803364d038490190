/*
 * Starts playback once the player is prepared, using the player held in the activity's field
 * rather than the one passed in.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.media.MediaPlayer;

class ScanSoundPreparedListener implements MediaPlayer.OnPreparedListener {
    final ScanGenerateQRActivity activity;

    ScanSoundPreparedListener(ScanGenerateQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        activity.soundPlayer.start();
    }
}

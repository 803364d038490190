/*
 * Prepared listener installed by VideoPlayer.play; starts the video view once the new source is
 * ready.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.media.MediaPlayer;

class StartOnPrepared implements MediaPlayer.OnPreparedListener {
	
	final VideoPlayer owner;

	StartOnPrepared(final VideoPlayer activity) {
		owner = activity;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		owner.videoView.start();
	}

}

/*
 * Prepared listener installed by VideoPlayer.resume; starts the video view once the player is
 * ready.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.media.MediaPlayer;

class ResumeOnPrepared implements MediaPlayer.OnPreparedListener {
	
	final VideoPlayer owner;

	ResumeOnPrepared(final VideoPlayer activity) {
		owner = activity;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		owner.videoView.start();
	}

}

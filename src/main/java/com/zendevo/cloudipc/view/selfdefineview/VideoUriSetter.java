/*
 * Parses a URI string and sets it on the owner's VideoView; VideoPlayer.play posts it to the
 * current looper.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.net.Uri;

class VideoUriSetter implements Runnable {
	final VideoPlayer owner;
	private final String uri;

	VideoUriSetter(final VideoPlayer activity, final String u) {
		owner = activity;
		uri = u;
	}

	@Override
	public void run() {
		owner.videoView.setVideoURI(Uri.parse(uri));
	}

}

package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

/**
 * Calls SetMusicPlayPre on the camera's login handle and posts the returned code to the UI as
 * message 10208 with no payload.
 */
class MusicPlayPreTask implements Runnable {
	final MyCameraDetailActivity activity;

	MusicPlayPreTask(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void run() {
		int res = FosSdkJNI.SetMusicPlayPre(activity.camera.getLoginHandle(), 1500);
		activity.sendUiMessage(res, 10208, null);

	}
}

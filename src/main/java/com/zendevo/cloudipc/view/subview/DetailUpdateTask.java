package com.zendevo.cloudipc.view.subview;

/**
 * Runnable wrapper that calls the activity's animated control hiding when it runs.
 */
class DetailUpdateTask implements Runnable {
	final MyCameraDetailActivity activity;

	DetailUpdateTask(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void run() {
		activity.hideControlsAnimated();
	}
}

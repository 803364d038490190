/*
 * Posts the video slider's dragRunnable to its UI handler once after delayMillis; that post is its
 * only effect.
 */
package com.zendevo.cloudipc.view.selfdefineview;

class SliderVideoRestartTask implements Runnable {

	final SliderRelativeLayoutVideoView view;

	SliderVideoRestartTask(final SliderRelativeLayoutVideoView relativeLayout) {
		view = relativeLayout;
	}

	@Override
	public void run() {
		view.uiHandler.postDelayed(view.dragRunnable, SliderRelativeLayoutVideoView.delayMillis);
	}
}

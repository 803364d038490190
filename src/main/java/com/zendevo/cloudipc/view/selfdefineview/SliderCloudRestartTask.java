/*
 * Posts the cloud slider's dragRunnable to its UI handler once after delayMillis; that post is its
 * only effect.
 */
package com.zendevo.cloudipc.view.selfdefineview;

class SliderCloudRestartTask implements Runnable {
	
	final SliderRelativeLayoutCloud view;

	SliderCloudRestartTask(final SliderRelativeLayoutCloud relativeLayout) {
		view = relativeLayout;
	}

	@Override
	public void run() {
		view.uiHandler.postDelayed(view.dragRunnable, SliderRelativeLayoutCloud.delayMillis);
		
	}
}

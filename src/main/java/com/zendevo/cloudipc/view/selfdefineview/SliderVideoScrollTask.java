/*
 * One animation step of the video slider: moves dragX right by dragMargin times scaleFactor, cast
 * to int, redraws, and reposts itself after delayMillis until the stop point below is reached,
 * then resets the position.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import com.zendevo.cloudipc.AppState;

class SliderVideoScrollTask implements Runnable {
	
	final SliderRelativeLayoutVideoView view;
	
	SliderVideoScrollTask(final SliderRelativeLayoutVideoView relativeLayout) {
		view = relativeLayout;
	}

	@Override
	public void run() {
		view.dragX = view.dragX + (int) (SliderRelativeLayoutVideoView.dragMargin * SliderRelativeLayoutVideoView.scaleFactor);
		view.invalidate();
		// Stops at screenWidth less a quarter of the button width, measured on dragX's
		// magnitude.
		boolean stop = Math.abs(view.dragX) >= AppState.screenWidth - view.playButton.getWidth()/4;
		if (!stop) {
			view.uiHandler.postDelayed(view.dragRunnable, SliderRelativeLayoutVideoView.delayMillis);
		} else {
			view.resetPosition();
		}
	}
	
}

/*
 * One animation step of the cloud slider: moves dragX left by dragMargin times scaleFactor, cast
 * to int. Below zero it signals the handler; otherwise it redraws and reposts itself until dragX
 * is within 8 pixels of the play button's right edge, then resets the position.
 */
package com.zendevo.cloudipc.view.selfdefineview;

class SliderCloudScrollTask implements Runnable {

	final SliderRelativeLayoutCloud view;

	SliderCloudScrollTask(final SliderRelativeLayoutCloud relativeLayout) {
		view = relativeLayout;
	}

	@Override
	public void run() {
		view.dragX = view.dragX - (int) (SliderRelativeLayoutCloud.dragMargin * SliderRelativeLayoutCloud.scaleFactor);

		if (view.dragX < 0) { //越过左边界时，通知handler处理
			view.uiHandler.sendEmptyMessage(SliderRelativeLayoutCloud.segmentCount);
		} else {
			view.invalidate(); //否则继续重绘
			boolean stop = Math.abs(view.dragX - view.playButton.getRight()) <= 8; //给误差（8个像素）
			if (!stop) {
				view.uiHandler.postDelayed(view.dragRunnable, SliderRelativeLayoutCloud.delayMillis);
			} else {
				view.resetPosition();
			}
		}
	}
	
}

/*
 * Toggles the camera detail controls on StateListener start and stop. Start turns auto-hide off
 * and, in full screen, hides a visible button bar or else delegates to onTouchActivity. Stop
 * reschedules hiding only while the fullscreen control is visible.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;

import com.zendevo.cloudipc.extend.StateListener;

class ControlsVisibilityListener implements StateListener {
	final MyCameraDetailActivity activity;

	ControlsVisibilityListener(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	@Override
	public void onStart() {
		activity.controlsAutoHide = false;
		if (activity.fullScreen) {
			if (null != activity.ll_button) {

				if (activity.ll_button.getVisibility() == View.VISIBLE) {
					activity.ll_button.setVisibility(View.GONE);
					if (null != activity.fullscreen) {
						activity.fullscreen.setVisibility(View.GONE);
					}
				} else {
					// The bar is present but hidden, so it is shown through the same path as a
					// touch.
					activity.onTouchActivity();
				}
			}
		} else {
			activity.onTouchActivity();
		}
	}

	@Override
	public void onStop() {
		if (null != activity.fullscreen && activity.fullscreen.getVisibility() == View.VISIBLE) {
			activity.scheduleHideControls();
		}
	}
}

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
		// Auto-hide is off while a touch is in progress. onStop reschedules it.
		activity.controlsAutoHide = false;
		// In full screen a touch toggles the controls: visible ones are hidden along with the
		// full-screen icon, and hidden ones go through onTouchActivity.
		if (activity.fullScreen) {
			if (null != activity.buttonLayout) {

				if (activity.buttonLayout.getVisibility() == View.VISIBLE) {
					activity.buttonLayout.setVisibility(View.GONE);
					if (null != activity.fullscreenIcon) {
						activity.fullscreenIcon.setVisibility(View.GONE);
					}
				} else {
					activity.onTouchActivity();
				}
			}
		} else {
			activity.onTouchActivity();
		}
	}

	@Override
	public void onStop() {
		// Hiding is rescheduled only while the full-screen icon is visible.
		if (null != activity.fullscreenIcon && activity.fullscreenIcon.getVisibility() == View.VISIBLE) {
			activity.scheduleHideControls();
		}
	}
}

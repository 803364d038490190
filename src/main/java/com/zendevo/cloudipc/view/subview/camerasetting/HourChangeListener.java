package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.userwidget.pickview.WheelScrollListener;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;

/**
 * Hour 24 only pairs with minute 0, so reaching it resets the minute wheel.
 */
class HourChangeListener implements WheelScrollListener {

	final NightVisionSettingFragment fragment;

	HourChangeListener(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue == 24) {
			fragment.minuteWheel.setCurrentItem(0);
		}
	}
}

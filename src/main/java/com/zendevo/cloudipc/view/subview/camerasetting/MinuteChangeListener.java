/*
 * Keeps the night-vision wheels at a valid time: together with HourChangeListener it holds the
 * minute wheel at 0 whenever the hour wheel reads 24.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.userwidget.pickview.WheelScrollListener;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;

/**
 * Minute changes are undone while the hour wheel is at 24.
 */
class MinuteChangeListener implements WheelScrollListener {

	final NightVisionSettingFragment fragment;

	MinuteChangeListener(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// oldValue and newValue are ignored; only the hour wheel's position decides.
		if (fragment.hourWheel.getCurrentItem() == 24) {
			fragment.minuteWheel.setCurrentItem(0);
		}
	}
}

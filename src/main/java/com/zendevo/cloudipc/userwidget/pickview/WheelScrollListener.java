package com.zendevo.cloudipc.userwidget.pickview;

/**
 * Told each time a WheelView's current item changes, with the old and new item values.
 */
public interface WheelScrollListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}

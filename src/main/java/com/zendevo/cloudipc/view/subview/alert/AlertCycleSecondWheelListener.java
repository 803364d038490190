/*
 * Whenever the watched wheel changes and hourWheel is on item 24, resets minuteWheel to 0. Unlike
 * AlertCycleFirstWheelListener, it checks hourWheel's current item rather than the new value.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.zendevo.cloudipc.userwidget.pickview.WheelScrollListener;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;

class AlertCycleSecondWheelListener implements WheelScrollListener {

    private final AlertCycleActivity activity;

    AlertCycleSecondWheelListener(AlertCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (activity.hourWheel.getCurrentItem() == 24) {
            activity.minuteWheel.setCurrentItem(0);
        }
    }
}

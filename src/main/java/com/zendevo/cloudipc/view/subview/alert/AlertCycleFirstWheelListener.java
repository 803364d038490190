/*
 * Resets AlertCycleActivity's minuteWheel to 0 whenever the wheel this listener watches lands on
 * item 24; AlertCycleSecondWheelListener covers changes to the other wheel.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.zendevo.cloudipc.userwidget.pickview.WheelScrollListener;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;

class AlertCycleFirstWheelListener implements WheelScrollListener {

    private final AlertCycleActivity activity;

    AlertCycleFirstWheelListener(AlertCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue == 24) {
            activity.minuteWheel.setCurrentItem(0);
        }
    }
}

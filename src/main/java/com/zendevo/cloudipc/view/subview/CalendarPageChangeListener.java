/*
 * Forwards page selections from a ViewPager to the calendar activity. It records the newly
 * selected position, then asks the activity to refresh that page. Scroll-state and scroll-offset
 * callbacks are ignored.
 */
package com.zendevo.cloudipc.view.subview;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class CalendarPageChangeListener implements OnPageChangeListener {
    final CalendarSetActivity activity;

    CalendarPageChangeListener(CalendarSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.setCurrentPosition(position);
        this.activity.updatePageView(position);
    }
}

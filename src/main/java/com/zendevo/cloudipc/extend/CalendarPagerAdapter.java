package com.zendevo.cloudipc.extend;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendevo.cloudipc.view.selfdefineview.CalendarView;

/**
 * Endless month pager over three reused month views: page p shows views[p % 3]. The pager starts
 * in the middle (498), so about 500 months can be swiped either way.
 */
public class CalendarPagerAdapter extends PagerAdapter {

    private CalendarView[] views;

    public CalendarPagerAdapter(CalendarView[] views) {
        this.views = views;
    }

    public CalendarView[] getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position % views.length];
        // A view still attached for a page now out of range is moved to the new page.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The three views are reused; instantiateItem detaches them when they move.
    }
}

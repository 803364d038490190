/*
 * Pager adapter that serves the activity's pre-inflated page views directly, so each view is also
 * its own key object. instantiateItem adds the view at the given position in pages to the
 * container and returns that view. destroyItem removes the same view, and isViewFromObject matches
 * by identity. Views are reused and never re-inflated, and the page count follows pages, which
 * must be filled before the pager queries it.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class WireScanPagerAdapter extends PagerAdapter {
    final WireScanAddActivity activity;

    WireScanPagerAdapter(WireScanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)activity.pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View)activity.pages.get(position));
        return activity.pages.get(position);
    }

}

/*
 * Serves GuideActivity's pages list to the ViewPager, using each page view itself as the item key.
 */
package com.zendevo.cloudipc.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		super();
		this.activity = activity;
	}

	public int getCount() {
		return this.activity.pages.size();
	}

	/**
	 * Pages are matched by identity: instantiateItem returns the same view it adds, so a view and
	 * a key match only when they are one object.
	 */
	public boolean isViewFromObject(View obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		} else {
			return false;
		}
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view found at this position in the list, which is the same object
		// instantiateItem returned for it.
		container.removeView((View) this.activity.pages.get(position));
	}

	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) this.activity.pages.get(position));
		return this.activity.pages.get(position);
	}
}

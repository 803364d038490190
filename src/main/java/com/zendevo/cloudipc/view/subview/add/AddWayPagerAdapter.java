/*
 * Serves way.pageViews as ViewPager pages, one page per list entry, and each page's key object is
 * the View itself.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class AddWayPagerAdapter extends PagerAdapter
{
	final IPCCamera_Add_Way way;

	AddWayPagerAdapter(IPCCamera_Add_Way way)
	{
		this.way = way;
	}

	public int getCount()
	{
		return way.pageViews.size();
	}

	public boolean isViewFromObject(View paramView, Object paramObject)
	{
		// Identity comparison works because instantiateItem returns the same View it adds to the
		// container.
		if (paramView == paramObject)
			return true;
		return false;
	}

	public void destroyItem(ViewGroup paramViewGroup,int paramInt, Object paramObject)
	{
		// Detaches only the view at that position; it stays in pageViews and can be added again
		// later.
		paramViewGroup.removeView((View) way.pageViews.get(paramInt));
	}

	public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
	{
		paramViewGroup.addView((View) way.pageViews.get(paramInt));
		return way.pageViews.get(paramInt);
	}
}

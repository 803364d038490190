/*
 * Keeps the add-way pager in step with its radio group: the child whose id was checked selects the
 * pager page at that child's index.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.widget.RadioGroup;

class AddWayCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final IPCCamera_Add_Way way;

	AddWayCheckListener(IPCCamera_Add_Way way)
	{
		this.way = way;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId)
	{

		for (int index = 0; index < way.wayGroup.getChildCount(); ++index)
		{
			if (way.wayGroup.getChildAt(index).getId() == checkedId)
				way.pager.setCurrentItem(index);
		}
	}
}

/*
 * Callbacks from CalendarView when a day is tapped or the displayed month is rebuilt.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import com.zendevo.cloudipc.model.YearMonthDay;

public interface CalendarListener {

	public abstract void onDateSelected(YearMonthDay date);

	public abstract void onMonthChanged(YearMonthDay date);

}

/*
 * Display categories of a calendar cell, chosen in CalendarView.buildCalendar and styled in
 * CalendarDayCell.draw.
 */
package com.zendevo.cloudipc.view.selfdefineview;

enum DayType {

	TODAY, CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY, UNREACH_DAY, HAVE_CLOUD_VIDEO, CURRENT_DAY_HAVE_VIDEO;

}

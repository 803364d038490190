/*
 * Calendar helpers for a month view: day counts with leap years, the current year, month and day,
 * the weekday column of a month's first day, and a check that a YearMonthDay falls in the current
 * month.
 */
package com.zendevo.cloudipc.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static int daysInMonth(int mYear, int mMonth) {
		int ret = 0;
		int[] Daysinmonth = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
				30, 31 };
		// Out-of-range months wrap by one step only: 13 or more becomes January of the next year,
		// and 0 or less becomes December of the previous year, so the array index always stays
		// between 0 and 11.
		if (mMonth > 12) {
			mYear++;
			mMonth = 1;
		} else if (mMonth < 1) {
			mYear--;
			mMonth = 12;
		}
		// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; a year
		// divisible by 100 but not by 400 keeps 28 days in February.
		if (mYear % 4 == 0 && mYear % 100 != 0 || mYear % 400 == 0) {
			Daysinmonth[1] = 29;
		}
		try {
			ret = Daysinmonth[mMonth - 1];
		} catch (Exception e) {
			e.getStackTrace();
			ret = 0;
		}
		return ret;
	}

	public static int currentYear() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		return year;
	}

	public static int currentMonth() {
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching the month numbers used
		// by daysInMonth and YearMonthDay.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		return month + 1;
	}

	public static int currentDay() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return day;
	}

	public static int firstWeekdayOfMonth(int mYear, int mMonth) {
		Calendar cal = Calendar.getInstance();
		Date startDate = buildDate(mYear, mMonth);
		cal.setTime(startDate);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives a 0-based column
		// with Sunday at 0.
		int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week < 0) {
			week = 0;
		}
		return week;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date buildDate(int mYear, int mMonth) {
		int day = 1;
		StringBuilder startDateBuilder = new StringBuilder();
		startDateBuilder.append(mYear).append("-");
		if (mMonth <= 9) {
			mMonth += 0;
		}
		startDateBuilder.append(mMonth).append("-");
		startDateBuilder.append(day);
		String startDate = startDateBuilder.toString();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = formatter.parse(startDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when parsing fails.
		return date;
	}

	public static boolean isCurrentMonth(YearMonthDay date) {
		return (date.year == currentYear()) && (date.month == currentMonth());
	}
}

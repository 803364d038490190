package com.zendevo.cloudipc.model;

import java.io.Serializable;

/**
 * Serializable calendar day with public fields, built from explicit values or from today's date
 * via DateUtils, and printed as year-month-day without zero padding.
 */
public class YearMonthDay implements Serializable {

	public int year;
	public int month;
	public int day;
	public int weekOffset;

	public YearMonthDay(int year, int month, int day) {
		// The month wraps by one step only, as in DateUtils.daysInMonth: 13 gives January of the
		// next year and 0 gives December of the previous year; the day is not checked.
		if (month > 12) {
			year++;
			month = 1;
		} else if (month < 1) {
			year--;
			month = 12;
		}
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Both constructors leave weekOffset at 0.
	 */
	public YearMonthDay() {
		year = DateUtils.currentYear();
		month = DateUtils.currentMonth();
		day = DateUtils.currentDay();
	}

	public static YearMonthDay withDay(YearMonthDay source, int day) {
		return new YearMonthDay(source.year, source.month, day);
	}

	@Override
	public String toString() {
		// No padding: month 3 and day 5 print as year-3-5.
		return new StringBuilder(String.valueOf(this.year)).append("-")
				.append(this.month).append("-").append(this.day).toString();
	}
}

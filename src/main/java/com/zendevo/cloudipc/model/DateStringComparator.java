/*
 * Sorts yyyyMMdd date strings newest first by parsing each into epoch milliseconds and comparing
 * the results.
 */
package com.zendevo.cloudipc.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateStringComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		String lhsDate = (String) lhs;
		String rhsDate = (String) rhs;
		// Subtracting lhs from rhs reverses the order, so the later day returns -1 and sorts
		// first; only the sign of the long difference is returned, which avoids an int overflow
		// from casting it.
		long diff = parseDateKey(rhsDate) - parseDateKey(lhsDate);
		return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
	}

	@SuppressLint("SimpleDateFormat")
	private long parseDateKey(String dateKey) {
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		try {
			date = formatter.parse(dateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An unparsable string leaves date null, so getTime throws NullPointerException.
		return date.getTime();
	}
}

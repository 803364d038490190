package com.zendevo.cloudipc.view.selfdefineview;

import android.graphics.Canvas;

/**
 * One week of the month grid: seven cells, drawn left to right; empty slots are skipped.
 */
class WeekRow {

	CalendarDayCell[] cells = new CalendarDayCell[7];

	WeekRow(CalendarView calendar, int row) {
	}

	void draw(Canvas canvas) {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null) {
				cells[i].draw(canvas);
			}
		}
	}
}

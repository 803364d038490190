/*
 * Draws one calendar day onto a canvas using the paints, cell size and view width of the owning
 * CalendarView. The day type picks the text color and any circle behind the number. The number is
 * then centered in the square cell at (column, row). Colors are set on the shared textPaint, so
 * each call overwrites whatever the previous cell set, and every case must set its own color
 * before drawText.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.graphics.Canvas;
import android.graphics.Color;

import com.zendevo.cloudipc.model.YearMonthDay;

class CalendarDayCell {

	final CalendarView calendar;
	public YearMonthDay date;
	public DayType dayType;
	public int column;
	public int row;

	public CalendarDayCell(CalendarView calendar, YearMonthDay date, DayType dayType, int column, int row) {
		this.calendar = calendar;
		this.date = date;
		this.dayType = dayType;
		this.column = column;
		this.row = row;
	}

	public void draw(Canvas canvas) {
		switch (dayType) {
		case TODAY: //当天字体设置为白色，背景圆为红色
			calendar.textPaint.setColor(Color.parseColor("#fffffe"));

			// Circle center is the middle of the cell and its radius a third of cellSize, so the
			// white number sits inside the filled circle.
			canvas.drawCircle((float) ((column + 0.5) * calendar.cellSize), (float) ((row + 0.5) * calendar.cellSize),
					calendar.cellSize / 3, calendar.fillPaint);
			break;
		case CURRENT_MONTH_DAY:
			// Columns 0 and 6 are the first and last of the week and take a separate color from
			// the middle five columns.
			if (column == 0 || column == 6) {
				calendar.textPaint.setColor(Color.parseColor("#ff3732"));
			} else {
				calendar.textPaint.setColor(Color.parseColor("#646464"));
			}
			break;
		case PAST_MONTH_DAY:
		case NEXT_MONTH_DAY:
			if (column == 0 || column == 6) {
				calendar.textPaint.setColor(Color.parseColor("#ffc8c8"));
			} else {
				calendar.textPaint.setColor(Color.parseColor("#c8c8c8"));
			}
			break;
		case UNREACH_DAY:
			if (column == 0 || column == 6) {
				calendar.textPaint.setColor(Color.parseColor("#ff3732"));
			} else {
				calendar.textPaint.setColor(Color.GRAY);
			}
			break;
		case HAVE_CLOUD_VIDEO: //有云存储日期，均画线圈
			if (column == 0 || column == 6) {
				calendar.textPaint.setColor(Color.parseColor("#ff3732"));
			} else {
				calendar.textPaint.setColor(Color.parseColor("#646464"));
			}

			// The radius is three pixels smaller than the filled circle, so this ring fits inside
			// a today-sized circle; e.g. cellSize 90 gives 30 - 3 = 27.
			canvas.drawCircle((float) ((column + 0.5) * calendar.cellSize), (float) ((row + 0.5) * calendar.cellSize),
					calendar.cellSize / 3 - 3, calendar.strokePaint);
			break;
			//当天有云存储日期，背景画实心圆，字体设置成白色，再画一个稍大的线圈
		case CURRENT_DAY_HAVE_VIDEO:
			calendar.textPaint.setColor(Color.parseColor("#fffffe"));
			
			canvas.drawCircle((float) ((column + 0.5) * calendar.cellSize), (float) ((row + 0.5) * calendar.cellSize),
					calendar.cellSize / 3, calendar.fillPaint);
			
			// This ring is one pixel larger than the filled circle drawn just before, so it
			// outlines the filled circle rather than being covered by it.
			canvas.drawCircle((float) ((column + 0.5) * calendar.cellSize), (float) ((row + 0.5) * calendar.cellSize),
					calendar.cellSize / 3 + 1, calendar.strokePaint);
			break;
		default:
			break;
		}

		String day = ""+date.day;
	    // x subtracts half the text width to center the number; y puts the baseline at 0.7 of the
	    // cell, raised by half the first digit's width.
	    canvas.drawText(day, (float) ((column+0.5) * calendar.cellSize - calendar.textPaint.measureText(day)/2), 
	    		 (float) ((row+0.7) * calendar.cellSize - calendar.textPaint.measureText(day, 0, 1)/2), calendar.textPaint);
	    
		// Only the last column draws the separator, so each row gets exactly one full-width line
		// along its bottom edge.
		if (column == 6) {
			canvas.drawLine(0, (row + 1) * calendar.cellSize, calendar.viewWidth, (row + 1) * calendar.cellSize, calendar.linePaint);
		}
	}

}

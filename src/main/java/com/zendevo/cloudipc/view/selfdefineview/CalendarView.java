/*
 * A month calendar view that lays out up to six week rows of day cells, marks today, days after
 * today and days with cloud recordings, and reports taps and month changes to a CalendarListener.
 * buildCalendar fills weekRows from currentDate and the camera's cloud dates, onDraw asks each row
 * to draw itself, and onSizeChanged sets the square cell size used by both drawing and touch hit
 * testing. currentDate is static, so all instances share the displayed month; previousMonth and
 * nextMonth change it and call refresh. The constructor already builds the calendar and calls
 * listener.onMonthChanged.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.DateUtils;
import com.zendevo.cloudipc.model.YearMonthDay;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends View {

	/**
	 * Static, so shared by every CalendarView; its year and month decide which month is laid out.
	 */
	private static YearMonthDay currentDate;
	private static int maxRows = 6; //共六行日期显示
	/**
	 * Entries are compared with strings built as the year, then a two-digit month, then a
	 * two-digit day.
	 */
	private List cloudDates = new ArrayList();//云存储的日期
	/**
	 * Slots past the current month's row count keep whatever an earlier build put there; onDraw
	 * and onCellSelected only reach countWeeks rows.
	 */
	private WeekRow[] weekRows = new WeekRow[CalendarView.maxRows];
	private CalendarListener listener;
	
	Paint textPaint;
	Paint fillPaint;
	Paint strokePaint;
	Paint linePaint;
	private float density;
	private float downX, downY;
	int viewWidth;
	private int viewHeight;
	/**
	 * Side of each square cell in pixels, set in onSizeChanged and zero until the first layout.
	 */
	int cellSize;
	private int touchSlop;
	/**
	 * Copy of the last tapped cell, written back into the grid on the next tap.
	 */
	private CalendarDayCell pressedCell;

	public CalendarView(Context context, CalendarListener listener) {
		super(context);
		this.listener = listener;
		initPaints(context);
	}

	private void initPaints(Context context) {
		density = getContext().getResources().getDisplayMetrics().density;

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.parseColor("#ff3732"));
		
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.parseColor("#05afeb"));
		strokePaint.setStrokeWidth(3);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(1 *density);
		linePaint.setColor(Color.parseColor("#d2d2d2"));

		// Largest finger movement, in pixels, for which a down/up pair still counts as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		initData();
	}

	private void initData(){
		// AppState.currentCameraInfo must be set before this view is built, and cloudDates must be
		// loaded before buildCalendar reads it.
		cloudDates = AppState.currentCameraInfo.getCloudRecordDates();
		currentDate = new YearMonthDay();
		buildCalendar(); //构造日历
	}
	//日历构造
	private void buildCalendar() {
		int currentDay = -1;//标记当前天，如果为当前月
		int lastMonthDays; //记录前一个月总天数
		int currentMonthDays; //记录当前月总天数
		int firstDayOffset;//记录当前月第一天是星期几
		boolean isCurrentMonth;//标记是否是当前月
		int rows;
		//返回当前系统时间的天。
		currentDay = DateUtils.currentDay();
		// Days of the previous month fill the leading cells, counted back from its last day.
		lastMonthDays = DateUtils.daysInMonth(currentDate.year, currentDate.month - 1);
		currentMonthDays = DateUtils.daysInMonth(currentDate.year, currentDate.month);
		firstDayOffset = DateUtils.firstWeekdayOfMonth(currentDate.year, currentDate.month);
		//判断当前显示的月和系统月是否为同月
		isCurrentMonth = DateUtils.isCurrentMonth(currentDate);

		// Row count is the ceiling of (offset + days) / 7: offset 5 with 31 days gives 36, so 6
		// rows; offset 0 with 28 days gives exactly 4.
		if ((firstDayOffset + currentMonthDays) % 7 != 0)
			rows = (firstDayOffset + currentMonthDays) / 7 + 1;
		else
			rows = (firstDayOffset + currentMonthDays) / 7;
		int num = 0;
		//根据开始日期星期几开始遍历
		for (int i = 0; i < rows; i++) { // rows week
			weekRows[i] = new WeekRow(this, i);//每周的天数
			for (int j = 0; j < 7; j++) {// one week
				int index = i * 7 + j;
				// Indices from firstDayOffset up to offset + monthDays - 1 hold this month's days,
				// with num counting 1, 2, 3 in order.
				if (index >= firstDayOffset && index < (firstDayOffset + currentMonthDays)) {
					num++;
					//当前月的日期
					weekRows[i].cells[j] = new CalendarDayCell(this, YearMonthDay.withDay(currentDate, num), DayType.CURRENT_MONTH_DAY, j, i);
					//今天
					if (isCurrentMonth && num == currentDay) {
						// Today replaces the plain current-month cell created just above.
						YearMonthDay date = YearMonthDay.withDay(currentDate, num);
						weekRows[i].cells[j] = new CalendarDayCell(this, date, DayType.TODAY, j, i);
					}
					//今天之后的日期
					if (isCurrentMonth && num > currentDay) {
						// In the displayed current month, later days become UNREACH_DAY,
						// overwriting the cell made above.
						weekRows[i].cells[j] = new CalendarDayCell(this, YearMonthDay.withDay(currentDate, num),
								DayType.UNREACH_DAY, j, i);
					}
					
					//将有云存储视频的日期设置
					StringBuffer buffer = new StringBuffer();
					// A cloud-recording match overrides every earlier type for the day; today with
					// a recording becomes CURRENT_DAY_HAVE_VIDEO instead of HAVE_CLOUD_VIDEO.
					if (cloudDates != null && cloudDates.size() > 0) {
						buffer.setLength(0);
						buffer.append(currentDate.year);
						if (currentDate.month < 10) {
							buffer.append("0");
						}
						buffer.append(currentDate.month);

						if (num < 10) {
							buffer.append("0");
						}
						buffer.append(num);

						//如果，存在有云存储视频，在日期上画圆圈
						if (cloudDates.contains(buffer.toString())) {
							// Outside the current month, or on any day but today, the cell becomes
							// HAVE_CLOUD_VIDEO.
							if (!isCurrentMonth || num != currentDay) {
								weekRows[i].cells[j] = new CalendarDayCell(this, YearMonthDay.withDay(currentDate, num),
										DayType.HAVE_CLOUD_VIDEO, j, i);
							} else {
								weekRows[i].cells[j] = new CalendarDayCell(this, YearMonthDay.withDay(currentDate, num),
										DayType.CURRENT_DAY_HAVE_VIDEO, j, i);
							}
						}

					}
				// 1号之前
				} else if (index < firstDayOffset) {
					// Counts back from the last day of the previous month: with offset 3 and 30
					// days, indices 0, 1 and 2 get days 28, 29 and 30.
					YearMonthDay dateFormat = new YearMonthDay(currentDate.year, currentDate.month - 1, lastMonthDays
							- (firstDayOffset - index - 1));
					weekRows[i].cells[j] = new CalendarDayCell(this, dateFormat, DayType.PAST_MONTH_DAY, j, i);
				// 当前月最后一天之后
				} else if (index >= (firstDayOffset + currentMonthDays)) {
					// Trailing cells number from 1: with offset 3 and 31 days, index 34 gets day 1
					// and index 35 day 2.
					YearMonthDay dateFormat = new YearMonthDay(currentDate.year, currentDate.month + 1, index
							- firstDayOffset - currentMonthDays + 1);
					weekRows[i].cells[j] = new CalendarDayCell(this, dateFormat, DayType.NEXT_MONTH_DAY, j, i);
				}
			}
		}

		// Fires on every build, including the first one from the constructor, before the view is
		// attached.
		listener.onMonthChanged(currentDate);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Uses countWeeks rather than the array length, so stale rows from a longer month are not
		// drawn.
		int weeks = countWeeks();
		for (int row = 0; row < weeks; row++) {
			if (weekRows[row] != null){
				weekRows[row].draw(canvas);
			}
		}
	}
	
	/**
	 * Repeats the ceiling from buildCalendar so drawing and hit testing cover exactly the rows
	 * that were built.
	 */
	private int countWeeks() {
		int monthDays = DateUtils.daysInMonth(currentDate.year, currentDate.month);
		int firstDayOffset = DateUtils.firstWeekdayOfMonth(currentDate.year, currentDate.month);
		
		int weeks = 0;
		if ((firstDayOffset + monthDays) % 7 != 0)
			weeks = (firstDayOffset + monthDays) / 7 + 1;
		else
			weeks = (firstDayOffset + monthDays) / 7;
		return weeks;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Cells stay square by taking the smaller of height over six rows and width over seven
		// columns; a 700 by 540 view gives min(90, 100) = 90.
		cellSize = Math.min(viewHeight / CalendarView.maxRows, viewWidth / 7);
		
		// Text is a third of the cell, the same as the today circle's radius.
		textPaint.setTextSize(cellSize / 3);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			break;

		case MotionEvent.ACTION_UP:
			float upX = e.getX();
			float upY = e.getY();

			float distanceX = upX - downX;
			float distanceY = upY - downY;

			// A tap needs movement below touchSlop on both axes; the down position, not the up
			// position, picks the cell.
			if (Math.abs(distanceX) < touchSlop && Math.abs(distanceY) < touchSlop) {
				// Integer division by cellSize maps pixels to column and row; with cellSize 90, x
				// = 200 gives column 2.
				onCellSelected((int) (downX / cellSize), (int) (downY / cellSize));
			}
			break;

		default:
			break;
		}
		// Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN, which
		// ACTION_UP handling needs.
		return true;
	}

	private void onCellSelected(int x, int y) {
		// Rejects taps right of the seventh column or below the month's last drawn row.
		if (x >= 7 || y >= countWeeks()) { // only in range
			return;
		}

		if (pressedCell != null) { 
			weekRows[pressedCell.row].cells[pressedCell.column] = pressedCell; // restore the previous pressedCell
		}
		
		if (weekRows[y] != null){
			// Stores a new cell with the tapped cell's values, so the next tap can put it back.
			pressedCell = new CalendarDayCell(this, weekRows[y].cells[x].date,
					weekRows[y].cells[x].dayType, weekRows[y].cells[x].column,
					weekRows[y].cells[x].row);
		}

		if (weekRows[y] != null) {
			YearMonthDay date = weekRows[y].cells[x].date;
			
			// The tapped column reaches the listener through weekOffset, written onto the grid
			// cell's own date object.
			date.weekOffset = x;
			listener.onDateSelected(date);
		}
	}

	/**
	 * January wraps to December of the previous year before the rebuild.
	 */
	public void previousMonth() {
		if (currentDate.month == 1) {// 1 january
			currentDate.month = 12;
			currentDate.year--;
		} else {
			currentDate.month--;
		}
		refresh();
	}

	public void nextMonth() {
		// December wraps to January of the next year before the rebuild.
		if (currentDate.month == 12) { //12 december
			currentDate.month = 1;
			currentDate.year++;
		} else {
			currentDate.month++;
		}
		refresh();
	}

	/**
	 * Rebuilds the rows, which also notifies the listener, then invalidate schedules onDraw.
	 */
	public void refresh() {
		buildCalendar();
		invalidate();
	}
}

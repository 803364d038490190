/*
 * Shows a swipeable month calendar and returns the day the user taps to the caller. A ViewPager
 * starting at position 498 recycles three CalendarView pages. Each page change records a slide
 * direction, and updatePageView then moves the view for the new position one month forward or
 * back. Picking a day puts that day's start timestamp in the result intent and closes the
 * activity.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.extend.CalendarPagerAdapter;
import com.zendevo.cloudipc.model.YearMonthDay;
import com.zendevo.cloudipc.view.selfdefineview.CalendarListener;
import com.zendevo.cloudipc.view.selfdefineview.CalendarView;
import com.ipc.ipcamera.thom.R;

import java.util.Calendar;

public class CalendarSetActivity extends BaseActivity implements View.OnClickListener, CalendarListener {
	private ViewPager viewPager;
	private ImageButton preMonthButton, nextMonthButton;
	private TextView monthTitle;
	/**
	 * The three recycled page views. pageViews holds the array as the adapter returns it whenever
	 * a page is updated.
	 */
	private CalendarView views[];
	private CalendarView[] pageViews;
	private CalendarPagerAdapter pageAdapter;
	/**
	 * Starts at the same index the pager is set to, so the first swipe compares against 498 and
	 * yields a direction.
	 */
	private int currentPosition = 498;
	private SlideDirection slideDirection = SlideDirection.NO_SILDE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_set_activity);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.im_navigate_right).setVisibility(View.GONE);

		if (AppState.currentCameraInfo != null) {
			((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.calendar));
			findViewById(R.id.navigate_title).setSelected(true);
		}

		viewPager = (ViewPager) findViewById(R.id.vp_calendar);
		preMonthButton = (ImageButton) findViewById(R.id.btnPreMonth);
		nextMonthButton = (ImageButton) findViewById(R.id.btnNextMonth);
		monthTitle = (TextView) findViewById(R.id.tvCurrentMonth);

		preMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		views = new CalendarView[3];

		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarView(this, this);
		}

		pageAdapter = new CalendarPagerAdapter(views);
		initPager();
	}

	private void initPager() {
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(498);
		viewPager.setOnPageChangeListener(new CalendarPageChangeListener(this));
	}

	/**
	 * Sets the direction from the previous position; an equal position keeps the earlier
	 * direction. It must run before updatePageView, which uses the direction and then resets it.
	 */
	void setCurrentPosition(int currentPosition) {
		if (currentPosition > this.currentPosition) {
			slideDirection = SlideDirection.RIGHT;
		} else {
			if (currentPosition < this.currentPosition) {
				slideDirection = SlideDirection.LEFT;
			}
		}
		this.currentPosition = currentPosition;
	}

	void updatePageView(int position) {
		pageViews = pageAdapter.getViews();
		// Positions map onto the three views by remainder: 498 uses views[0], 499 views[1], 500
		// views[2], and 501 views[0] again.
		CalendarView currentPageView = pageViews[position % pageViews.length];
		if (slideDirection == SlideDirection.RIGHT) {
			currentPageView.nextMonth();
		} else {
			if (slideDirection == SlideDirection.LEFT) {
				currentPageView.previousMonth();
			}
		}
		slideDirection = SlideDirection.NO_SILDE;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btnPreMonth:
			// The month buttons move the pager by one page, so the same page change handling runs
			// as for a swipe.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
		}
	}

	@Override
	public void onDateSelected(YearMonthDay yearMonthDay) {
		// 传回给界面
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1. Hour, minute and second are set to zero
		// to mark the start of the chosen day.
		calendar.set(yearMonthDay.year, yearMonthDay.month - 1, yearMonthDay.day, 0, 0, 0);
		Intent intent = new Intent();
		intent.putExtra(AppConstants.calendarClickDateKey, calendar.getTimeInMillis());
		// The caller gets result code 1, with the timestamp in milliseconds under
		// calendarClickDateKey.
		setResult(1, intent);
		finish();
	}

	@Override
	public void onMonthChanged(YearMonthDay yearMonthDay) {
		String monthStr = yearMonthDay.month + "";
		// Pads single-digit months, so month 7 shows as year-07 while month 12 stays year-12.
		if (yearMonthDay.month < 10) {
			monthStr = "0" + yearMonthDay.month;
		}
		monthTitle.setText(yearMonthDay.year + "-" + monthStr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

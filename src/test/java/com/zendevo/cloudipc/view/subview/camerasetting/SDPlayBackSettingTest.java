/*
 * Walks from the camera list through live view and the settings list to the SD playback screen. It
 * then searches the camera's recordings for a day and plays one, seeks, pauses, mutes and
 * downloads it; a second case checks the message for a day with no recordings. Robolectric does
 * not start activities on its own, so open() and pickToday() build each next activity from the
 * intent the previous one started. Recordings are set on the SimCamera as epoch-second ranges,
 * from which the expected file name is derived.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.extend.AudioState;
import com.zendevo.cloudipc.extend.CalendarPagerAdapter;
import com.zendevo.cloudipc.model.DateUtils;
import com.zendevo.cloudipc.view.selfdefineview.CalendarView;
import com.zendevo.cloudipc.view.subview.CalendarSetActivity;
import com.zendevo.cloudipc.view.subview.CameraRow;
import com.zendevo.cloudipc.view.subview.MyCameraDetailActivity;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneOffset;

/** SD-card playback: camera list, live view, camera settings, then SD playback. */
@RunWith(RobolectricTestRunner.class)
public class SDPlayBackSettingTest {

	/** From the camera list through live view and the camera settings to the SD playback screen. */
	private static SDPlayBackSetting open(SimCamera cam) throws Exception {
		// CameraRow.tap returns the intent that the play button in the camera's row would start.
		Intent intent = CameraRow.tap(R.id.imgbtn_cameraplay, cam);
		MyCameraDetailActivity live = Robolectric.buildActivity(MyCameraDetailActivity.class, intent).setup().get();
		// Live view must have read the product info and device state before its settings button
		// leads anywhere useful.
		TestEnv.waitFor(() -> AppState.currentCameraInfo.getProductInfo() != null
				&& AppState.currentCameraInfo.getDevState() != null);
		live.findViewById(R.id.btn_navigate_right).performClick();
		MyCameraDetailFragmentActivity settings = Robolectric
				.buildActivity(MyCameraDetailFragmentActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.item_sd_play).performClick();
		intent = shadowOf(settings).getNextStartedActivity();
		// The settings item must start SD playback and not some other screen.
		assertEquals(SDPlayBackSetting.class.getName(), intent.getComponent().getClassName());
		SDPlayBackSetting playback = Robolectric.buildActivity(SDPlayBackSetting.class, intent).setup().get();
		// Runs the pending service work started while the playback screen was set up.
		SignedInUser.services();
		return playback;
	}

	/** Picks today in the calendar that the date button opens and hands the choice back. */
	private static void pickToday(SDPlayBackSetting playback) {
		playback.findViewById(R.id.btn_date).performClick();
		Intent request = shadowOf(playback).getNextStartedActivity();
		CalendarSetActivity calendar = Robolectric.buildActivity(CalendarSetActivity.class, request).setup().get();
		ViewPager pager = calendar.findViewById(R.id.vp_calendar);
		// The pager cycles through three month views, so the current item modulo 3 picks the one
		// showing this month.
		CalendarView month = ((CalendarPagerAdapter) pager.getAdapter()).getViews()[pager.getCurrentItem() % 3];
		// Treats the month as 6 rows by 7 columns of square cells. A 700 x 600 view gives min(100,
		// 100) = 100.
		int cell = Math.min(month.getHeight() / 6, month.getWidth() / 7);
		// The cell index is the first weekday's offset plus the day minus 1. An offset of 3 with
		// today the 10th gives 12, which is row 1, column 5.
		int index = DateUtils.firstWeekdayOfMonth(DateUtils.currentYear(), DateUtils.currentMonth()) + DateUtils.currentDay() - 1;
		// Touches the middle of that cell; for index 12 with 100-pixel cells that is x = 550, y =
		// 150.
		float x = (index % 7 + 0.5f) * cell, y = (index / 7 + 0.5f) * cell;
		month.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Picking a day must finish the calendar, so its result is ready to hand back.
		assertTrue(calendar.isFinishing());
		shadowOf(playback).receiveResult(request, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
	}

	/**
	 * Searches today's recordings and plays, seeks, pauses, mutes and downloads the 10:00
	 * recording.
	 */
	@Test
	public void playBackTheSdCard() throws Exception {
		SimCamera cam = CameraRow.camera(1, "abc123");
		// Midnight today as UTC epoch seconds, the base the record times below are added to.
		long today = LocalDate.now().atStartOfDay().toEpochSecond(ZoneOffset.UTC);
		// Records 10:00:00 to 10:01:00 (36000 to 36060 s) and 11:00:00 to 11:00:30 (39600 to 39630
		// s). The last argument is the size in kilobytes, as the 2048 × 1024-byte download below
		// shows.
		cam.addRecord(today + 36000, today + 36060, 0, 2048).addRecord(today + 39600, today + 39630, 1, 1024);
		SDPlayBackSetting playback = open(cam);
		pickToday(playback);
		playback.findViewById(R.id.btn_search_sdplayback).performClick();
		ListView list = playback.findViewById(R.id.lv_sdvideo);
		// The search button is disabled while the search runs, so waiting for it to be enabled and
		// for two rows means the search has finished.
		TestEnv.waitFor(() -> playback.searchButton.isEnabled() && list.getAdapter().getCount() == 2);
		// Row 1 is the 10:00 recording, whose name is built from its start and end date-time.
		View first = list.getAdapter().getView(1, null, list);
		String name = "schedule_" + LocalDate.now().toString().replace("-", "") + "_100000_"
				+ LocalDate.now().toString().replace("-", "") + "_100100.avi";
		assertEquals(name, ((TextView) first.findViewById(android.R.id.text1)).getText().toString());

		// play, seek, pause, mute
		list.performItemClick(first, 1, 1);
		// Max 60000 is the one-minute recording in milliseconds, and frames past 5 show that
		// playback has started.
		TestEnv.waitFor(() -> playback.surfaceView.getFramePTS() > 5 && playback.progressSeekBar.getMax() == 60000);
		SeekBar seek = playback.progressSeekBar;
		playback.onStartTrackingTouch(seek);
		seek.setProgress(30000);
		// Dragging to 30000 ms seeks to the middle of the recording.
		playback.onStopTrackingTouch(seek);
		TestEnv.waitFor(() -> playback.playPosition != 0);
		playback.findViewById(R.id.imgbtn_pause).performClick();
		long pts = playback.surfaceView.getFramePTS();
		Thread.sleep(300);
		// After a 300 ms pause the frame time may advance by at most one more frame.
		assertTrue(playback.surfaceView.getFramePTS() <= pts + 1);
		playback.findViewById(R.id.imgbtn_audio).performClick();
		assertTrue(AudioState.muted);

		// long-press downloads the recording from the camera's FTP server
		list.getOnItemLongClickListener().onItemLongClick(list, first, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Downloads go into a per-camera folder named from the camera name and its MAC.
		File saved = new File(AppState.appFolder + "SDCardVideo/Camera 1_" + cam.mac, name);
		// 2048 × 1024 bytes is the recording's full size, and the connect dialog closes when the
		// transfer ends.
		TestEnv.waitFor(() -> saved.length() == 2048 * 1024 && !playback.connectDialog.isShowing());
	}

	@Test
	public void noRecordingsOnTheDay() throws Exception {
		// A camera with no records, searched on the screen's default day without picking a date.
		SDPlayBackSetting playback = open(CameraRow.camera(1, "abc123"));
		playback.findViewById(R.id.btn_search_sdplayback).performClick();
		TestEnv.waitFor(() -> playback.searchButton.isEnabled());
		// An empty search shows the no-video message in place of the list.
		assertEquals(View.VISIBLE, playback.messageText.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_video_files), playback.messageText.getText().toString());
	}
}

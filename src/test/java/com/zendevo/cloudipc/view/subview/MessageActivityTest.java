/*
 * Tests the alarm-message screen of the first camera. Before each test, signIn creates the main
 * screen. open then pushes two alarms a day apart and opens MessageActivity from the row's
 * messages button. The tests check grouping by day with the newest day first, read marks in both
 * the views and the database, mark all read, and select and delete with a confirm dialog. The last
 * test covers the notification path, where the GOTO_MESSAGE_ACTIVITY action goes on to the main
 * screen while no camera is known.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;
import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AlarmAccount;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.model.MediaItem;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The alarm messages of a camera, opened from the camera's row on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	/**
	 * DAY2 is exactly 86400 seconds after DAY1, so the two alarms land in separate day groups.
	 */
	static final long DAY1 = 1700049600L, DAY2 = DAY1 + 86400;

	/**
	 * signIn sets this field again before every test.
	 */
	MainActivity main;

	@Before
	public void signIn() throws Exception {
		main = AlarmAccount.main(2);
	}

	/** Two alarms on two days, then the messages button of the camera's row. */
	MessageActivity open() {
		PushService.onMessage(AlarmAccount.push(1, 1, DAY1, "Motion", "Motion detected"));
		PushService.onMessage(AlarmAccount.push(2, 1, DAY2, "Sound", "Sound detected"));
		return Robolectric.buildActivity(MessageActivity.class, CameraRow.tap(main, R.id.btn_camera_message))
				.setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static MediaItem[] stored(MessageActivity screen) {
		// Reading the messages back through the screen's own warnSql query lets the tests check
		// the stored read flags apart from the views. In these asserts, isSelected holds the read
		// flag.
		return CloudDbHelper.getInstance(screen).fetchAlarmMessages(screen, MessageActivity.warnSql);
	}

	/** Grouped by day, newest first; tapping a row marks it read. */
	@Test
	public void rowShowsTheAlarmsByDayAndTapMarksRead() {
		MessageActivity screen = open();
		ExpandableListView list = screen.findViewById(R.id.lv_msg);
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		// Group headers are dates in MM/dd/yyyy form in the default time zone. The epoch seconds
		// are multiplied by 1000 to make the Date.
		SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
		assertEquals(2, rows.getGroupCount());
		// Group 0 is DAY2, because the newer day comes first.
		assertEquals(day.format(new Date(DAY2 * 1000)), rows.getGroup(0));
		assertEquals("Sound", ((MediaItem) rows.getChild(0, 0)).getTitle());
		assertEquals(day.format(new Date(DAY1 * 1000)), rows.getGroup(1));
		assertEquals("Motion", ((MediaItem) rows.getChild(1, 0)).getTitle());

		TestEnv.idle(100);
		// The test idles first so that the list lays out its children. Child 0 is the first
		// group's header, so child 1 is the Sound row.
		View sound = list.getChildAt(1);
		assertEquals("Sound detected", text(sound, R.id.tv_msgWcontent));
		assertEquals(View.VISIBLE, sound.findViewById(R.id.imgv_msgWread).getVisibility());
		sound.findViewById(R.id.child_layout).performClick();
		assertEquals(View.GONE, sound.findViewById(R.id.imgv_msgWread).getVisibility());
		MediaItem[] stored = stored(screen);
		// Only the tapped Sound alarm is stored as read. It comes first in the stored array.
		assertTrue(stored[0].isSelected());
		assertTrue(!stored[1].isSelected());
	}

	/** Mark all read (its check, a database failure, is not something a user can cause). */
	@Test
	public void markAllRead() {
		MessageActivity screen = open();
		screen.findViewById(R.id.btn_msgallread).performClick();
		for (MediaItem row : stored(screen)) {
			assertTrue(row.isSelected());
		}
		TestEnv.idle(100);
		ExpandableListView list = screen.findViewById(R.id.lv_msg);
		// The read mark of the visible Sound row disappears once all messages are marked read.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgv_msgWread).getVisibility());
	}

	/** Select and delete; deleting with nothing ticked shows s_no_items_selected. */
	@Test
	public void selectAndDelete() {
		MessageActivity screen = open();
		screen.findViewById(R.id.btn_navigate_right_message_delete).performClick();
		Button selectAll = screen.findViewById(R.id.btn_msgallread);
		// In select mode, the mark-all-read button is reused as select all.
		assertEquals(screen.getString(R.string.s_all_selected), selectAll.getText().toString());
		screen.findViewById(R.id.tv_delete).performClick();
		assertEquals(screen.getString(R.string.s_no_items_selected), ShadowToast.getTextOfLatestToast());

		ExpandableListView list = screen.findViewById(R.id.lv_msg);
		TestEnv.idle(100);
		View sound = list.getChildAt(1);
		// In select mode, tapping a row ticks its checkbox instead of marking it read.
		sound.findViewById(R.id.child_layout).performClick();
		assertTrue(((CheckBox) sound.findViewById(R.id.cb_delete)).isChecked());
		screen.findViewById(R.id.tv_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.tv_delete_title),
				((TextView) confirm.findViewById(R.id.tv_delete_title)).getText().toString());
		confirm.findViewById(R.id.delete_ok).performClick();

		assertEquals(screen.getString(R.string.s_delete_msg_succ), ShadowToast.getTextOfLatestToast());
		MediaItem[] rows = stored(screen);
		// Only the unticked Motion alarm remains in the database.
		assertEquals(1, rows.length);
		assertEquals("Motion", rows[0].getTitle());
	}

	static Intent notificationTap(Context app) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's PendingIntent keeps the intent it was made from, and that intent
		// carries the action.
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals("com.ipcviewer.video.action.GOTO_MESSAGE_ACTIVITY", tap.getAction());
		ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
		// The action is resolved to its declared activity and the class is set explicitly, so
		// Robolectric can build the activity from the intent.
		return tap.setClassName(app, target.activityInfo.name);
	}

	/**
	 * Messages from a notification: with the app left (Back, OK), an alarm's notification opens the
	 * messages screen through the GOTO_MESSAGE_ACTIVITY action, which goes on to the main screen
	 * while no camera is known; the next alarm's notification shows that camera's messages, and
	 * Back from there returns to the main screen.
	 */
	@Test
	public void notificationOpensTheMessagesThroughTheAction() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Back followed by OK on the exit dialog leaves the app before the alarm arrives.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestEnv.idle(100);
		PushService.onMessage(AlarmAccount.push(5, 1, DAY2, "Person", "A person at the door"));
		MessageActivity first = Robolectric.buildActivity(MessageActivity.class, notificationTap(app)).setup().get();
		// No camera is known at this point, so the messages screen starts MainActivity.
		Intent mainAgain = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), mainAgain.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainAgain).setup().get();
		// The test waits for the one camera to load, so the next notification finds it.
		TestEnv.waitFor(() -> AppState.cameraList.size() == 1);
		PushService.onMessage(AlarmAccount.push(6, 1, DAY2 + 60, "Person", "A person in the garden"));
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, notificationTap(app)).setup().get();
		MediaItem shown = (MediaItem) ((ExpandableListView) screen.findViewById(R.id.lv_msg)).getExpandableListAdapter()
				.getChild(0, 0);
		// In this row, getPath holds the alarm's text, so it identifies the newest alarm.
		assertEquals("A person in the garden", shown.getPath());

		screen.findViewById(R.id.btn_navigate_left).performClick();
		// Back from the messages screen starts MainActivity and finishes the messages screen.
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}

/*
 * Robolectric tests of PushService against CloudServer. connected() signs in with subscribed
 * cameras and runs the service from the intent the app itself started. The tests check that one
 * push connection is kept and that its loss is seen. They check that pushed messages are stored,
 * notified and shown in MessageActivity, and they cover the boot and 15-minute rechecks and the
 * push-supported flag set by the list load.
 */
package com.zendevo.apppush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AlarmAccount;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.PrefKeys;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.model.MediaItem;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.subview.MessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cloudserver.CloudServer;

/** The alarm push: its connection, its messages and the receivers that recheck it. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	static final String GARDEN = "00A0B0C0D0F3";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * PushService state is read and stopped through static calls, so it is stopped after each test
	 * to keep one test's connection from reaching the next.
	 */
	@After
	public void stopPush() {
		PushService.Stop();
	}

	/** What the system reports once the service runs. */
	void running() {
		// Robolectric's ActivityManager lists no running services unless told to, so this makes
		// PushService appear running to code that asks the system.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, PushService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
	}

	Intent startedPushService() {
		// Drains the started-service queue until it reaches a PushService intent; other services
		// met on the way are skipped and lost, and null means none was queued.
		// bootAndQuarterHourRecheck calls it once at first only to empty the queue.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (i.getComponent().getClassName().equals(PushService.class.getName())) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Signed in with two push-capable cameras, both subscribed; the service that the list's own
	 * broadcast started runs, as Android runs it, and has dialled the stand-in's push.
	 */
	void connected() throws Exception {
		AlarmAccount.main(2, GARDEN);
		// Both cameras are subscribed on the server before the service connects.
		CloudApi.getPushOpen(app, AlarmAccount.MAC);
		CloudApi.getPushOpen(app, GARDEN);
		Intent start = startedPushService();
		assertNotNull(start);
		running();
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		TestEnv.waitFor(() -> CloudServer.pushClients(CloudUser.EMAIL).size() == 1);
	}

	MediaItem[] stored(int msgId) {
		// Rows match by msgId and by the encrypted session key as usertag, so only messages stored
		// for the signed-in account count.
		return CloudDbHelper.getInstance(app).fetchAlarmMessages(app, " where msgId='" + msgId + "' and usertag='"
				+ CodeCipher.encrypt(app, UserSession.getInstance().getSessionKey()) + "'");
	}

	/** The service connects with the install id and the account's tag, and keeps one connection. */
	@Test
	public void keepsTheAlarmPushConnection() throws Exception {
		connected();
		// The single client is registered under AppState.deviceUniqueId, the install id.
		assertEquals(Arrays.asList(AppState.deviceUniqueId), CloudServer.pushClients(CloudUser.EMAIL));
		assertEquals(PushService.STATE_START, PushService.GetCurrentState());

		// a recheck leaves the live connection alone
		app.sendBroadcast(new Intent("com.zendevo.cloudipc.updatepushservice"));
		TestEnv.idle(100);
		assertEquals(PushService.STATE_START, PushService.GetCurrentState());
		assertEquals(1, CloudServer.pushClients(CloudUser.EMAIL).size());

		// the server closing the connection is seen
		CloudServer.dropPushClients(CloudUser.EMAIL);
		// STATE_STOP has to follow from the dropped connection alone, with no call into the
		// service.
		TestEnv.waitFor(() -> PushService.GetCurrentState() == PushService.STATE_STOP);
	}

	/** A message queued for each subscribed camera is pushed, stored, notified and shown; others are not pushed. */
	@Test
	public void pushMessageIsStoredNotifiedAndShown() throws Exception {
		connected();
		int garden = CloudServer.addOfflineMessage(GARDEN, 1, "Sound", "Sound in the garden", 1700049500L);
		int door = CloudServer.addOfflineMessage(AlarmAccount.MAC, 1, "Motion", "Motion at the door", 1700049600L);
		// GARDEN's message is added first and the door's last. Waiting for the later one and then
		// reading the earlier assumes both arrive in order on the one connection.
		TestEnv.waitFor(() -> stored(door).length == 1);
		assertEquals("Sound", stored(garden)[0].getTitle());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Motion", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Motion at the door", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, tap).setup().get();
		ExpandableListView list = screen.findViewById(R.id.lv_msg);
		assertEquals("Motion", ((MediaItem) list.getExpandableListAdapter().getChild(0, 0)).getTitle());

		// Checked mistakes: a camera no longer subscribed gets nothing pushed (the message after it
		// arrives on the same connection); the same message again is not stored or notified twice.
		CloudApi.getPushClose(app, GARDEN);
		int unsubscribed = CloudServer.addOfflineMessage(GARDEN, 1, "Sound", "Sound again", 1700049700L);
		int next = CloudServer.addOfflineMessage(AlarmAccount.MAC, 1, "Motion", "Motion again", 1700049800L);
		TestEnv.waitFor(() -> stored(next).length == 1);
		assertEquals(0, stored(unsubscribed).length);
		// Notifications are cleared so that any count above 0 afterwards can only come from the
		// repeated message.
		nm.cancelAll();
		// The same msgId, time and text go straight into onMessage, so duplicates are caught by
		// id: one stored row stays, and no notification is added.
		PushService.onMessage(AlarmAccount.push(door, 1, 1700049600L, "Motion", "Motion at the door"));
		assertEquals(1, stored(door).length);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	/** At boot and every 15 minutes the push connection is checked and started again. */
	@Test
	public void bootAndQuarterHourRecheck() throws Exception {
		AlarmAccount.main(2);
		// Empties the queue of whatever sign-in started, so the next read is the start made by the
		// boot broadcast.
		startedPushService();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestEnv.idle(100);
		Intent start = startedPushService();
		assertNotNull(start);

		running();
		// Only create() is called, with no startCommand, yet the server sees a client, so creating
		// the service is enough to connect.
		Robolectric.buildService(PushService.class, start).create();
		TestEnv.waitFor(() -> CloudServer.pushClients(CloudUser.EMAIL).size() == 1);
		CloudServer.dropPushClients(CloudUser.EMAIL);
		TestEnv.waitFor(() -> PushService.GetCurrentState() == PushService.STATE_STOP);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// 900000 ms is 15 × 60 × 1000, the quarter-hour recheck.
		assertEquals(900000L, alarm.getIntervalMs());
		// Robolectric does not fire alarms, so the alarm's saved intent is broadcast by hand; a
		// new connection must then appear.
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		TestEnv.idle(100);
		TestEnv.waitFor(() -> CloudServer.pushClients(CloudUser.EMAIL).size() == 1);
	}

	/** The list's load updates the push-supported flag; no push camera stores false. */
	@Test
	public void listLoadUpdatesThePushSupportedFlag() throws Exception {
		MainActivity main = AlarmAccount.main(0);
		TestEnv.waitFor(() -> app.getSharedPreferences("cloudipc", 0).contains(PrefKeys.hasCameraPushKey));
		// With hasusertag 0 the one camera is not push-capable, so the stored flag must be false.
		// The default true in getBoolean would make a missing key fail as well.
		assertFalse(app.getSharedPreferences("cloudipc", 0).getBoolean(PrefKeys.hasCameraPushKey, true));

		Map<String, Object> cam = new HashMap<String, Object>();
		cam.put("macAddr", "00A0B0C0D0F2");
		cam.put("deviceName", "Garden");
		cam.put("hasusertag", 2);
		CloudServer.addCamera(CloudUser.EMAIL, cam);
		PullToRefreshListView list = main.findViewById(R.id.lv_mycameras);
		long t = SystemClock.uptimeMillis();
		// A touch down, two moves down to y 610 and a release make a pull-to-refresh gesture,
		// which reloads the list with the new Garden camera.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 610, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 610, 0));
		// The default here is false, so the wait ends only once true is stored.
		TestEnv.waitFor(() -> app.getSharedPreferences("cloudipc", 0).getBoolean(PrefKeys.hasCameraPushKey, false));
		assertTrue(AppState.pushSupported);
	}
}

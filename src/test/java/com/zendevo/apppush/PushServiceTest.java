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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cloudserver.CloudServer;

/** The alarm push (jobs J1-J4): its connection, its messages and the receivers that recheck it. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	final Application app = RuntimeEnvironment.getApplication();
	ServerSocket pushServer;

	@After
	public void closePushServer() throws Exception {
		PushService.Stop();
		if (pushServer != null) {
			pushServer.close();
		}
	}

	/** A push server on this machine, made the app's push address; the app's own stop has run. */
	void pushServer() throws Exception {
		pushServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		pushServer.setSoTimeout(10000);
		AppState.serverHost = "http://127.0.0.1:" + pushServer.getLocalPort();
		TestEnv.waitFor(() -> PushService.GetCurrentState() == PushService.STATE_STOP);
	}

	/** What the system reports once the service runs. */
	void running() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, PushService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
	}

	Intent startedPushService() {
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (i.getComponent().getClassName().equals(PushService.class.getName())) {
				return i;
			}
		}
		return null;
	}

	MediaItem[] stored(String msgId) {
		return CloudDbHelper.getInstance(app).fetchAlarmMessages(app, " where msgId='" + msgId + "' and usertag='"
				+ CodeCipher.encrypt(app, UserSession.getInstance().getSessionKey()) + "'");
	}

	/** J1: the service connects with the install id and the account's tag, and keeps one connection. */
	@Test
	public void keepsTheAlarmPushConnection() throws Exception {
		AlarmAccount.main(2);
		pushServer();
		Intent start = startedPushService();
		assertNotNull(start);
		running();
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		try (Socket client = pushServer.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			assertEquals(AppState.deviceUniqueId + "\t" + UserSession.getInstance().getSessionKey() + "\t1.0_1",
					in.readLine());
			assertEquals(PushService.STATE_START, PushService.GetCurrentState());

			// a line from the server is a message for the app
			OutputStream out = client.getOutputStream();
			out.write((AlarmAccount.push(31, 1, 1700049600L, "Motion", "At the door") + "\n").getBytes("UTF-8"));
			out.flush();
			TestEnv.waitFor(() -> stored("31").length == 1);

			// a recheck leaves the live connection alone
			app.sendBroadcast(new Intent("com.zendevo.cloudipc.updatepushservice"));
			TestEnv.idle(100);
			pushServer.setSoTimeout(300);
			try {
				pushServer.accept().close();
				throw new AssertionError("second connection");
			} catch (java.net.SocketTimeoutException expected) {
			}
		}
		TestEnv.waitFor(() -> PushService.GetCurrentState() == PushService.STATE_STOP);
	}

	/** J2: a push message is stored, notified, and the notification opens it in the messages screen. */
	@Test
	public void pushMessageIsStoredNotifiedAndShown() throws Exception {
		AlarmAccount.main(2);
		String message = AlarmAccount.push(41, 1, 1700049600L, "Motion", "Motion at the door");
		PushService.onMessage(message);
		assertEquals("Motion", stored("41")[0].getTitle());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Motion", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Motion at the door", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, tap).setup().get();
		ExpandableListView list = screen.findViewById(R.id.lv_msg);
		assertEquals("Motion", ((MediaItem) list.getExpandableListAdapter().getChild(0, 0)).getTitle());

		// Checked mistake: the same message again is not stored or notified twice.
		nm.cancelAll();
		PushService.onMessage(message);
		assertEquals(1, stored("41").length);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	/** J3: at boot and every 15 minutes the push connection is checked and started again. */
	@Test
	public void bootAndQuarterHourRecheck() throws Exception {
		AlarmAccount.main(2);
		pushServer();
		startedPushService();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestEnv.idle(100);
		Intent start = startedPushService();
		assertNotNull(start);

		running();
		Robolectric.buildService(PushService.class, start).create();
		pushServer.accept().close();
		TestEnv.waitFor(() -> PushService.GetCurrentState() == PushService.STATE_STOP);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(900000L, alarm.getIntervalMs());
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		TestEnv.idle(100);
		pushServer.accept().close();
	}

	/** J4: the list's load updates the push-supported flag; no push camera stores false. */
	@Test
	public void listLoadUpdatesThePushSupportedFlag() throws Exception {
		MainActivity main = AlarmAccount.main(0);
		TestEnv.waitFor(() -> app.getSharedPreferences("cloudipc", 0).contains(PrefKeys.hasCameraPushKey));
		assertFalse(app.getSharedPreferences("cloudipc", 0).getBoolean(PrefKeys.hasCameraPushKey, true));

		Map<String, Object> cam = new HashMap<String, Object>();
		cam.put("macAddr", "00A0B0C0D0F2");
		cam.put("deviceName", "Garden");
		cam.put("hasusertag", 2);
		CloudServer.addCamera(CloudUser.EMAIL, cam);
		PullToRefreshListView list = main.findViewById(R.id.lv_mycameras);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 610, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 610, 0));
		TestEnv.waitFor(() -> app.getSharedPreferences("cloudipc", 0).getBoolean(PrefKeys.hasCameraPushKey, false));
		assertTrue(AppState.pushSupported);
	}
}

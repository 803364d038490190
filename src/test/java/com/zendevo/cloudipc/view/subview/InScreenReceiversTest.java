/*
 * Checks that open screens react to broadcasts and pushes. Alarms delivered through
 * PushService.onMessage redraw the camera list and its unread count. They also reach an open
 * MessageActivity, which holds new alarms back while in select mode and shows them once that mode
 * ends. CloudVideoPlayActivity stays playing while any network is connected and pauses when none
 * is left. A time-zone broadcast sets TimeZoneReceiver.TIMEZONECHANGE, and a pause and resume of
 * the playback screen clears it again.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.apppush.PushService;
import com.zendevo.apppush.TimeZoneReceiver;
import com.zendevo.cloudipc.AlarmAccount;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The receivers of the open screens (camera list, messages, cloud playback) and the time zone's. */
@RunWith(RobolectricTestRunner.class)
public class InScreenReceiversTest {

	/**
	 * This is an alarm time in epoch seconds. The pushes use it plus 60 and plus 120 seconds, so
	 * all three alarms fall in the first day group.
	 */
	static final long DAY = 1700049600L;

	/** A new alarm redraws the camera list and reloads the messages, which wait while selecting. */
	@Test
	public void openScreensFollowNewAlarms() throws Exception {
		MainActivity main = AlarmAccount.main(2);
		ListView cameras = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		// The count is held in a one-element array so that the anonymous observer can increase it.
		int[] redraws = { 0 };
		cameras.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		PushService.onMessage(AlarmAccount.push(1, 1, DAY, "Motion", "Motion detected"));
		TestEnv.idle(100);
		assertTrue(redraws[0] > 0);
		// Row 1 is the first camera's row. After one alarm its badge must read "1".
		assertEquals("1", alarmCount(cameras));

		// The messages screen is opened from the same camera row, so new alarms reach both
		// screens.
		MessageActivity screen = Robolectric
				.buildActivity(MessageActivity.class, CameraRow.tap(main, R.id.btn_camera_message)).setup().get();
		ExpandableListAdapter rows = ((ExpandableListView) screen.findViewById(R.id.lv_msg)).getExpandableListAdapter();
		PushService.onMessage(AlarmAccount.push(2, 1, DAY + 60, "Sound", "Sound detected"));
		TestEnv.idle(100);
		// Group 0 holds the first alarm and this one, 60 seconds apart.
		assertEquals(2, rows.getChildrenCount(0));

		// The delete button puts the screen into select mode.
		screen.findViewById(R.id.btn_navigate_right_message_delete).performClick();
		PushService.onMessage(AlarmAccount.push(3, 1, DAY + 120, "Person", "A person at the door"));
		TestEnv.idle(100);
		// The third alarm arrived during select mode, so the list still has two rows.
		assertEquals(2, rows.getChildrenCount(0));
		screen.findViewById(R.id.btn_navigate_left).performClick(); // leaves select mode
		// Leaving select mode reloads the list, which then shows all three alarms.
		assertEquals(3, rows.getChildrenCount(0));
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.btn_msgallread).performClick();
		// Marking all as read hides the row's badge, so alarmCount returns an empty string.
		assertEquals("", alarmCount(cameras));
	}

	/** The unread alarms that the camera's row shows, "" when it shows none. */
	private static String alarmCount(ListView cameras) {
		// getView with a null convert view builds a fresh row, so the badge reflects the current
		// counts and not an old view.
		TextView count = cameras.getAdapter().getView(1, null, cameras).findViewById(R.id.tv_camera_alarm_count);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	/** Cloud playback stops when the network goes, and starts over after a time-zone change. */
	@Test
	public void cloudPlaybackFollowsNetworkAndTimeZone() throws Exception {
		MainActivity main = AlarmAccount.main(2);
		ActivityController<CloudVideoPlayActivity> controller = Robolectric
				.buildActivity(CloudVideoPlayActivity.class, CameraRow.tap(main, R.id.btn_camera_cloud)).setup();
		CloudVideoPlayActivity cloud = controller.get();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a change that leaves a network up, Wi-Fi joining while on mobile data, keeps playing
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestEnv.idle(100);
		assertFalse(cloud.bPause);
		// Mobile and Wi-Fi are both set to disconnected, so no network is left.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type,
					0, false, NetworkInfo.State.DISCONNECTED));
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestEnv.idle(100);
		assertTrue(cloud.bPause);

		app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		TestEnv.idle(100);
		assertTrue(TimeZoneReceiver.TIMEZONECHANGE);
		// The flag is cleared by the pause and resume of the playback screen, not by the
		// broadcast.
		controller.pause().resume();
		assertFalse(TimeZoneReceiver.TIMEZONECHANGE);
	}
}

package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AlarmAccount;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.CloudUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudserver.CloudServer;

/** The account's system messages, from the camera list's system-message button. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

	/**
	 * One gesture from y 10 to 610 at x 100, 20 ms between events; every event shares down time t,
	 * so the view treats them as a single drag of 600 pixels.
	 */
	static void pull(PullToRefreshListView view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 610, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	@Test
	public void listReadAndPullToRefresh() throws Exception {
		MainActivity main = AlarmAccount.main(2);
		CloudServer.addSystemMessage(CloudUser.EMAIL, AlarmAccount.MAC, "Firmware", "A new firmware is out", "", "Door");
		View button = main.findViewById(R.id.btn_system_massage);
		// The message was added after the main screen had loaded, so the camera list is pulled to
		// fetch again before the button can show.
		pull(main.findViewById(R.id.lv_mycameras));
		TestEnv.waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sys_msg_tip).getVisibility());

		button.performClick();
		SystemMessageActivity screen = Robolectric
				.buildActivity(SystemMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		PullToRefreshListView pullList = screen.findViewById(R.id.lv_sys_msglist);
		ListView list = pullList.getRefreshableView();
		// the pull header and the message, laid out once the load has ended
		TestEnv.waitFor(() -> list.getChildCount() == 2);
		// Child 0 is the pull header, so the message row is child 1.
		TextView title = list.getChildAt(1).findViewById(R.id.tv_msgtitle);
		assertEquals("Firmware", title.getText().toString());
		// An unread message title is bold.
		assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Gives the tap's handling time to redraw the row before it is read again.
		TestEnv.idle(100);
		title = list.getChildAt(1).findViewById(R.id.tv_msgtitle);
		// After reading the title's typeface may be null, which counts as normal style.
		assertEquals(Typeface.NORMAL, title.getTypeface() == null ? Typeface.NORMAL : title.getTypeface().getStyle());

		CloudServer.addSystemMessage(CloudUser.EMAIL, "", "Service", "Maintenance tonight", "", "");
		pull(pullList);
		// Header plus the two messages.
		TestEnv.waitFor(() -> list.getChildCount() == 3);

		// Checked mistake: a failed load leaves the list empty with its notice.
		CloudServer.stop();
		pull(pullList);
		TextView empty = screen.findViewById(R.id.tv_empty_msg_notice);
		TestEnv.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// The single adapter entry left is the header, so no messages remain after the failed
		// load.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(screen.getString(R.string.s_system_msg_empty), empty.getText().toString());
	}
}

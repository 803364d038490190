/*
 * Tests the "My cameras" tab of MainActivity against a simulated camera, porch. Before each test,
 * the SDK's cameras are cleared, SignedInUser is reset and porch is created. Cameras are recorded
 * on the server with SignedInUser.serverCamera before mainScreen builds the screen. The helpers
 * below read the rows from the list's adapter, rename the first row through its dialog, and pull
 * the list down with synthetic touch events. The tests cover the first load and pull-to-refresh,
 * renaming when the server succeeds and when it fails, the system-message button, and fetching
 * offline alarms for a camera that can take pushes.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cloudserver.CloudServer;

/** The "My cameras" tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraListFragmentTest {

	/**
	 * The server records use the same UID and MAC, so the app's camera row and the simulated
	 * camera match.
	 */
	static final String UID = "SIMCAMPORCH000000001";
	static final String MAC = "00A0B0C0D0E1";

	/**
	 * Kept so that a test can change the simulated camera, for example take it offline, before the
	 * screen loads.
	 */
	SimCamera porch;

	@Before
	public void porchCamera() throws Exception {
		FosSdkJNI.clearCameras();
		SignedInUser.reset();
		porch = FosSdkJNI.addCamera(UID, "127.0.0.1", 88, "admin", "");
		porch.mac = MAC;
	}

	@Test
	public void listLoadsAndPullRefreshes() throws Exception {
		SignedInUser.serverCamera(MAC, UID, "Porch", 0);
		MainActivity main = SignedInUser.mainScreen();
		PullToRefreshListView pullList = main.findViewById(R.id.lv_mycameras);
		ListView list = pullList.getRefreshableView();
		// No wait is needed here: the row is already in the list when mainScreen returns.
		assertEquals(Arrays.asList("Porch"), names(list));
		// the row's camera logs in on the simulated camera and shows as online
		TestEnv.waitFor(() -> AppState.cameraList.get(0).isOnline());

		// another phone of the account adds a camera; pulling the list shows it
		SignedInUser.serverCamera("00A0B0C0D0E2", "SIMCAMGARDEN00000002", "Garden", 0);
		// Pulling reloads the list from the server, so the camera that was added remotely appears
		// after Porch.
		pull(pullList);
		// a pull while one is still refreshing is ignored, so this one is waited for to end
		TestEnv.waitFor(() -> names(list).equals(Arrays.asList("Porch", "Garden")) && !pullList.isRefreshing());

		// the server cannot be reached: the list is emptied
		CloudServer.stop();
		// With the server down, the pull fails and shows the loading-error toast.
		pull(pullList);
		TestEnv.waitFor(() -> main.getString(R.string.s_loadding_err).equals(ShadowToast.getTextOfLatestToast()));
		// Only header rows remain after the failed load; subtracting them makes an empty list
		// count as 0.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void renameFromTheRow() throws Exception {
		String id = SignedInUser.serverCamera(MAC, UID, "Porch", 0);
		MainActivity main = SignedInUser.mainScreen();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		rename(list, "Garage");
		TestEnv.waitFor(() -> main.getString(R.string.mycamera_modify_dev_name_succ).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Garage"), names(list));
		// The new name must also reach the server record as deviceName, not only the row.
		assertEquals("Garage", serverField(id, "deviceName"));

		CloudServer.stop();
		// While the server is down the rename fails, and the row keeps the last name the server
		// accepted.
		rename(list, "Shed");
		TestEnv.waitFor(() -> main.getString(R.string.s_modify_dev_name_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Garage"), names(list));
	}

	@Test
	public void systemMessageButtonAndRedDot() throws Exception {
		SignedInUser.serverCamera(MAC, UID, "Porch", 0);
		// A system message for this account and MAC is waiting before the screen opens.
		CloudServer.addSystemMessage(CloudUser.EMAIL, MAC, "Firmware", "A new firmware is out", "", "Porch");
		MainActivity main = SignedInUser.mainScreen();
		View button = main.findViewById(R.id.btn_system_massage);
		// shown on the list's first load, before any pull
		TestEnv.waitFor(() -> button.getVisibility() == View.VISIBLE);
		// The red dot next to the button is shown together with it.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sys_msg_tip).getVisibility());
		button.performClick();
		assertEquals(SystemMessageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineAlarmsAreFetchedAfterTheListLoads() throws Exception {
		// a push-capable camera (hasusertag 2) that is away: its alarms wait on the cloud
		SignedInUser.serverCamera(MAC, UID, "Porch", 2);
		// The camera is offline before the screen loads, so its alarms have to come from the
		// cloud.
		porch.online = false;
		// addOfflineMessage returns the message id; the timestamp is the current time in seconds.
		int msgId = CloudServer.addOfflineMessage(MAC, 1, "Motion", "Motion detected", System.currentTimeMillis() / 1000);
		MainActivity main = SignedInUser.mainScreen();
		// The last fetched id is stored under the session key followed by the MAC; a session key
		// of "k1" would give "k100A0B0C0D0E1".
		String key = UserSession.getInstance().getSessionKey() + MAC;
		// One unread alarm in the local database shows that the fetch ran and stored the message.
		TestEnv.waitFor(() -> CloudDbHelper.getInstance(main).countUnreadAlarmMessages(main, AppState.cameraList.get(0)) == 1);
		assertEquals(msgId, main.getSharedPreferences("cloudipc", Context.MODE_PRIVATE).getLong(key, 0));
	}

	/** Opens the first row's rename dialog, types the name and confirms. */
	static void rename(ListView list, String name) {
		// The first camera row sits right after the headers; a null convertView makes the adapter
		// build a fresh row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.btn_camera_rename).performClick();
		// The rename dialog's custom view is the EditText itself, so it is cast directly.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		((EditText) dialog.getView()).setText(name);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The camera names the rows show. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives an empty list, and rows without a name view are skipped, so only
		// camera rows are counted.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
			TextView name = adapter.getView(i, null, list).findViewById(R.id.tv_cameraname);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	static Object serverField(String id, String field) {
		for (Map<String, Object> cam : CloudServer.cameras(CloudUser.EMAIL)) {
			// Searches the account's server cameras for the id that serverCamera or addCamera
			// returned; gives null if none has it.
			if (id.equals(cam.get("id"))) {
				return cam.get(field);
			}
		}
		return null;
	}

	/** Pulls the list down by 300 px from its top and lets go. */
	static void pull(PullToRefreshListView view) {
		// All events share the down time t and are spaced 20 ms apart in event time.
		long t = SystemClock.uptimeMillis();
		// The touch starts at y 10, moves through 150 to 610, and lifts at 610, all at x 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 610, 0));
		// Lifting the finger at the pulled position releases the pull and starts the refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 610, 0));
	}
}

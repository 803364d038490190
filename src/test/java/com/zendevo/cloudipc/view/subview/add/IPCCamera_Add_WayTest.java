/*
 * Drives the add-by-UID path with Robolectric. Before each test, SignedInUser supplies a signed-in
 * MainActivity and FosSdkJNI registers a simulated camera under UID. The happy path goes from the
 * add-way screen into IPCCamera_Add_Control and checks the result in the CloudServer account
 * record and in the camera list through AddFlow. The failure test builds the control screen
 * directly, first without a UID and then with one while offline, and follows the failure panel's
 * two buttons.
 */
package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cloudserver.CloudServer;

/** Starting an add with the '+' and the QR scanner, and adding a camera by its UID. */
@RunWith(RobolectricTestRunner.class)
public class IPCCamera_Add_WayTest {

	/**
	 * The same UID names the simulated camera, travels in the uid_result extra, and is expected
	 * back as the cloud record's ipcUid.
	 */
	static final String UID = "SIMCAMHALL0000000007";

	SimCamera hall;
	MainActivity main;

	@Before
	public void signedIn() throws Exception {
		main = SignedInUser.main();
		hall = FosSdkJNI.addCamera(UID, "127.0.0.1", 90, "admin", "");
		// The MAC and name set here are what the cloud record and the camera list are checked
		// against after the add.
		hall.mac = "00A0B0C0D077";
		hall.name = "Hall";
	}

	@Test
	public void plusOpensTheScannerThatHandsOnTheUid() {
		Intent way = AddFlow.scan(main, UID);
		assertEquals(IPCCamera_Add_Way.class.getName(), way.getComponent().getClassName());
	}

	@Test
	public void addByUid() throws Exception {
		IPCCamera_Add_Way way = Robolectric.buildActivity(IPCCamera_Add_Way.class,
				new Intent(main, IPCCamera_Add_Way.class).putExtra("uid_result", UID)).setup().get();
		// The add button leaves the add-way screen; AddFlow.next builds IPCCamera_Add_Control from
		// the intent it started.
		way.findViewById(R.id.btn_add_reticle).performClick();
		IPCCamera_Add_Control control = AddFlow.next(way, IPCCamera_Add_Control.class);
		assertEquals(true, AddFlow.result(control));
		// The test expects this camera as the account's first cloud record.
		Map<String, Object> added = CloudServer.cameras(CloudUser.EMAIL).get(0);
		assertEquals(UID, added.get("ipcUid"));
		assertEquals("00A0B0C0D077", added.get("macAddr"));
		AddFlow.listed(control, "00A0B0C0D077", "Hall");
	}

	@Test
	public void addByUidMistakes() throws Exception {
		// no UID: nothing happens, the loading view stays
		IPCCamera_Add_Control control = Robolectric.buildActivity(IPCCamera_Add_Control.class,
				new Intent(main, IPCCamera_Add_Control.class)).setup().get();
		// Time is allowed to pass first, so a screen that stays on loading is told apart from one
		// that has not started yet.
		TestEnv.idle(1000);
		assertEquals(View.VISIBLE, control.findViewById(R.id.ll_add_loading_all).getVisibility());
		assertNull(control.camera);

		// no network: the add stops on the failure panel; "Try again" scans again, "Cancel" goes home
		AddFlow.phoneOffline();
		// Same screen as above, but now given the UID while the phone has no network.
		control = Robolectric.buildActivity(IPCCamera_Add_Control.class,
				new Intent(main, IPCCamera_Add_Control.class).putExtra("uid_result", UID)).setup().get();
		assertFalse(AddFlow.result(control));
		assertEquals(control.getString(R.string.add_camera_no_net_tip), AddFlow.failText(control));
		// getNextStartedActivity consumes intents in order, so the Try again intent is read before
		// Cancel is tapped.
		control.findViewById(R.id.btn_add_camera_failed_try_again).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(control).getNextStartedActivity().getComponent().getClassName());
		control.findViewById(R.id.btn_add_camera_failed_cancel).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(control).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, CloudServer.cameras(CloudUser.EMAIL).size());
	}
}

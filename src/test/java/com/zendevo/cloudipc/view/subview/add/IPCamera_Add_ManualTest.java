/*
 * Exercises the manual-entry screen, reached from the other-ways screen the way a user would. As
 * text changes in et_conninfo, Connect is enabled or disabled and the matching example turns red.
 * A valid IP:port goes on to IPCCamera_Add_Control, and the cloud record then carries the camera's
 * own UID.
 */
package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloudserver.CloudServer;

/** Adding a camera by typing its UID, DDNS:port or IP:port. */
@RunWith(RobolectricTestRunner.class)
public class IPCamera_Add_ManualTest {

	/**
	 * A fresh manual screen is built before each test.
	 */
	IPCamera_Add_Manual manual;

	@Before
	public void manualScreen() throws Exception {
		MainActivity main = SignedInUser.main();
		IPCCamera_Add_OtherWay other = AddFlow.otherWays(main);
		other.findViewById(R.id.manual_add_way).performClick();
		manual = AddFlow.next(other, IPCamera_Add_Manual.class);
	}

	@Test
	public void addByIpAndPort() throws Exception {
		// Port 95 matches the address typed below. The camera keeps the admin login with an empty
		// password, so no account screen is needed.
		SimCamera shop = FosSdkJNI.addCamera("SIMCAMSHOP0000000009", "127.0.0.1", 95, "admin", "");
		shop.mac = "00A0B0C0D099";
		shop.name = "Shop";
		((EditText) manual.findViewById(R.id.et_conninfo)).setText("127.0.0.1:95");
		manual.findViewById(R.id.btn_manual_conn).performClick();
		IPCCamera_Add_Control control = AddFlow.next(manual, IPCCamera_Add_Control.class);
		assertTrue(AddFlow.result(control));
		// the camera's UID was read from it over its IP connection
		assertEquals("SIMCAMSHOP0000000009", CloudServer.cameras(CloudUser.EMAIL).get(0).get("ipcUid"));
		AddFlow.listed(control, "00A0B0C0D099", "Shop");
	}

	@Test
	public void manualInputMistakes() {
		EditText input = manual.findViewById(R.id.et_conninfo);
		// With the field empty the click still reaches the handler, which answers only with the
		// input tip toast.
		manual.findViewById(R.id.btn_manual_conn).performClick();
		assertEquals(manual.getString(R.string.add_camera_setup_manualadd_tip_input), ShadowToast.getTextOfLatestToast());

		// an IP without a port: Connect is disabled and the IP example shows red
		input.setText("192.168.1.20");
		assertFalse(manual.findViewById(R.id.btn_manual_conn).isEnabled());
		assertEquals(manual.getResources().getColor(R.color.red),
				((TextView) manual.findViewById(R.id.add_camera_example_ip)).getCurrentTextColor());
		// a port above 65535 or not a number: the same
		input.setText("192.168.1.20:70000");
		// 70000 is above the 65535 port limit, so Connect stays disabled.
		assertFalse(manual.findViewById(R.id.btn_manual_conn).isEnabled());
		// A non-numeric port after a host name; because the host is a name, the DDNS example goes
		// red rather than the IP one.
		input.setText("mycam.example.org:http");
		assertFalse(manual.findViewById(R.id.btn_manual_conn).isEnabled());
		assertEquals(manual.getResources().getColor(R.color.red),
				((TextView) manual.findViewById(R.id.add_camera_example_ddns)).getCurrentTextColor());
		// A host name with an in-range port is accepted.
		input.setText("mycam.example.org:8080");
		assertTrue(manual.findViewById(R.id.btn_manual_conn).isEnabled());
		// None of these inputs started another screen, including the empty-field click.
		assertNull(shadowOf(manual).getNextStartedActivity());
	}
}

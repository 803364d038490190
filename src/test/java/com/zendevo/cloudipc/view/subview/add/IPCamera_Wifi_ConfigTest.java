/*
 * Covers adding a camera by sending it the phone's Wi-Fi. Before each test the phone is put on
 * HomeWiFi, the simulated SDK stores that network's password, and MTKAPI.CAMERA_KEY gets a key
 * from AddFlow. The key is static, so it is cleared after each test. Each happy path runs add-way
 * screen, Wi-Fi page, Connect, then IPCCamera_Add_Control, and checks that the camera ended up on
 * HomeWiFi and in the account. The mistakes test checks the toasts for a missing UID, bad
 * passwords and bad or missing networks.
 */
package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloudserver.CloudServer;

/** Adding a camera by sending it the phone's Wi-Fi (EZLink smart setup). */
@RunWith(RobolectricTestRunner.class)
public class IPCamera_Wifi_ConfigTest {

	MainActivity main;

	@Before
	public void phoneOnHomeWifi() throws Exception {
		main = SignedInUser.main();
		// The SSID field is prefilled from this network, as the first test asserts.
		AddFlow.phoneWifi("HomeWiFi");
		// secret123 is registered as HomeWiFi's password with the simulated SDK; the tests type
		// the same value.
		FosSdkJNI.wifiNetworks().put("HomeWiFi", "secret123");
		MTKAPI.CAMERA_KEY = AddFlow.cameraKey();
	}

	@After
	public void noKey() {
		// The key is static, so leaving it set would carry into later tests.
		MTKAPI.CAMERA_KEY = null;
	}

	/** The add-way screen for the scanned UID, its Wi-Fi page, then the Wi-Fi screen. */
	IPCamera_Wifi_Config wifiScreen(String uid) {
		IPCCamera_Add_Way way = Robolectric.buildActivity(IPCCamera_Add_Way.class,
				new Intent(main, IPCCamera_Add_Way.class).putExtra("uid_result", uid)).setup().get();
		way.findViewById(R.id.btn_add_wifi).performClick();
		return AddFlow.next(way, IPCamera_Wifi_Config.class);
	}

	/** Types the Wi-Fi password and taps Connect. */
	static void connect(IPCamera_Wifi_Config config, String password) {
		((CommonEditInputVisible) config.findViewById(R.id.et_wifi_pwd)).editText.setText(password);
		config.findViewById(R.id.btn_conn).performClick();
	}

	@Test
	public void addBySendingTheWifi() throws Exception {
		// The camera's ssid is checked afterwards to show that the network name actually reached
		// it.
		SimCamera gate = AddFlow.boxedCamera("SIMCAMGATE0000000003A001", 91, "00A0B0C0D033", "Gate");
		// the UID's setup type 'A': the MTK smart connection with the RSA-encrypted password
		IPCamera_Wifi_Config config = wifiScreen(gate.uid);
		assertEquals("HomeWiFi", ((CommonEditInputVisible) config.findViewById(R.id.et_ssid)).getText());
		connect(config, "secret123");
		IPCCamera_Add_Control control = AddFlow.next(config, IPCCamera_Add_Control.class);
		assertTrue(AddFlow.result(control));
		// The camera now reports the phone's network, so the smart setup delivered it.
		assertEquals("HomeWiFi", gate.ssid);
		assertEquals("00A0B0C0D033", CloudServer.cameras(CloudUser.EMAIL).get(0).get("macAddr"));
		AddFlow.listed(control, "00A0B0C0D033", "Gate");
	}

	@Test
	public void cooeeCameraJoinsToo() throws Exception {
		SimCamera door = AddFlow.boxedCamera("SIMCAMDOOR0000000004B001", 92, "00A0B0C0D044", "Door");
		// setup type 'B': the Cooee broadcast
		IPCamera_Wifi_Config config = wifiScreen(door.uid);
		connect(config, "secret123");
		IPCCamera_Add_Control control = AddFlow.next(config, IPCCamera_Add_Control.class);
		assertTrue(AddFlow.result(control));
		assertEquals("HomeWiFi", door.ssid);
	}

	@Test
	public void wifiScreenMistakes() throws Exception {
		String uid = "SIMCAMGATE0000000003A001";
		// Built without the uid_result extra, the screen shows the blank-UID toast as soon as it
		// opens.
		IPCamera_Wifi_Config config = Robolectric.buildActivity(IPCamera_Wifi_Config.class,
				new Intent(main, IPCamera_Wifi_Config.class)).setup().get();
		assertEquals(main.getString(R.string.s_uid_blank), ShadowToast.getTextOfLatestToast());

		config = wifiScreen(uid);
		// A five-character password gets the format error. The bracket below gets a different
		// message, wifi_pwd_format_err.
		connect(config, "short");
		assertEquals(main.getString(R.string.wifi_pwd_format_error), ShadowToast.getTextOfLatestToast());
		connect(config, "secret]123");
		assertEquals(main.getString(R.string.wifi_pwd_format_err), ShadowToast.getTextOfLatestToast());

		// The network changes after the screen opened, yet the toasts follow it, so the check on
		// Connect sees the phone's current network.
		AddFlow.phoneWifi(" "); // a network with a blank name
		connect(config, "secret123");
		assertEquals(main.getString(R.string.ssid_is_null), ShadowToast.getTextOfLatestToast());
		// This name is 32 characters long, one over the 31 allowed.
		AddFlow.phoneWifi("A-very-long-network-name-over-31");
		connect(config, "secret123");
		assertEquals(main.getString(R.string.wifi_ssid_too_long), ShadowToast.getTextOfLatestToast());
		// null means no Wi-Fi at all, which gives the no-network tip.
		AddFlow.phoneWifi(null);
		connect(config, "secret123");
		assertEquals(main.getString(R.string.add_camera_no_net_tip), ShadowToast.getTextOfLatestToast());
		// None of the rejected taps started the control screen.
		assertNull(shadowOf(config).getNextStartedActivity());
	}
}

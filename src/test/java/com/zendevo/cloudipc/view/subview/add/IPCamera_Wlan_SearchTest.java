/*
 * Reaches the LAN search screen from the other-ways screen. The first search runs with the
 * simulated camera hidden from the LAN and ends empty. After the camera is made visible, Refresh
 * lists it, and tapping its row adds it through IPCCamera_Add_Control.
 */
package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding a camera found by searching the LAN. */
@RunWith(RobolectricTestRunner.class)
public class IPCamera_Wlan_SearchTest {

	@Test
	public void addACameraFoundOnTheLan() throws Exception {
		MainActivity main = SignedInUser.main();
		SimCamera office = FosSdkJNI.addCamera("SIMCAMOFFICE00000008", "127.0.0.1", 94, "admin", "");
		office.mac = "00A0B0C0D088";
		office.name = "Office";
		// With lan false the simulated camera is left out of search results until the flag is set.
		office.lan = false;

		IPCCamera_Add_OtherWay other = AddFlow.otherWays(main);
		other.findViewById(R.id.wlan_search_way).performClick();
		IPCamera_Wlan_Search search = AddFlow.next(other, IPCamera_Wlan_Search.class);
		ListView list = search.findViewById(R.id.lv_camerasearch);
		// nothing on the LAN: the search ends with an empty list
		TestEnv.waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());

		// the camera is plugged into the LAN; Refresh finds it
		office.lan = true;
		search.findViewById(R.id.ly_navigate_right_refresh_cloud).performClick();
		TestEnv.waitFor(() -> list.getAdapter().getCount() == 1);
		// Once results arrive, the search's progress dialog is no longer showing.
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		// performItemClick needs a row view, so the adapter builds the one for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		IPCCamera_Add_Control control = AddFlow.next(search, IPCCamera_Add_Control.class);
		assertTrue(AddFlow.result(control));
		AddFlow.listed(control, "00A0B0C0D088", "Office");
	}
}

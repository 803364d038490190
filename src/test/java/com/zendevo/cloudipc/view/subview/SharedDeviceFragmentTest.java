package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cloudserver.CloudServer;

/** The "Live demos" tab: cameras shared for everyone to watch. */
@RunWith(RobolectricTestRunner.class)
public class SharedDeviceFragmentTest {

	/**
	 * AppState.wifiOnly is static, so it outlives the test; it is reset here even when an
	 * assertion fails halfway.
	 */
	@After
	public void wifiOnlyOff() {
		AppState.wifiOnly = false;
	}

	@Test
	public void browseAndPlayTheLiveDemos() throws Exception {
		MainActivity main = SignedInUser.main();
		// the server is down when the tab opens: the Reload panel shows
		CloudServer.stop();
		main.findViewById(R.id.rb_main_menu_livedemos).performClick();
		// Checks for null first because the panel may not be in the layout until the failed load
		// has run.
		TestEnv.waitFor(() -> main.findViewById(R.id.rl_reload_data) != null
				&& main.findViewById(R.id.rl_reload_data).getVisibility() == View.VISIBLE);
		View reload = main.findViewById(R.id.rl_reload_data);

		// The demo device is added before Reload is tapped, so the refetch that Reload triggers
		// finds it.
		TestEnv.cloud();
		CloudServer.addDemoDevice("share1", "Beach", "dev1", "");
		reload.performClick();
		PullToRefreshListView pullList = main.findViewById(R.id.lv_livedemos);
		ListView list = pullList.getRefreshableView();
		TestEnv.waitFor(() -> pullList.getVisibility() == View.VISIBLE);
		// getView at getHeaderViewsCount skips the pull-to-refresh header and builds a row for the
		// first real item, whose buttons are tapped below.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Beach", ((TextView) row.findViewById(R.id.tv_cameraname)).getText().toString());

		// "Wi-Fi only" is set and the phone is on mobile data: nothing plays
		AppState.wifiOnly = true;
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		row.findViewById(R.id.imgbtn_cameraplay).performClick();
		assertEquals(main.getString(R.string.s_open_wifi), ShadowToast.getTextOfLatestToast());
		// Null means the tap started no screen at all.
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		row.findViewById(R.id.imgbtn_cameraplay).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveDemoDetailActivity.class.getName(), play.getComponent().getClassName());
		// The extra holds the share id, the fourth argument given to addDemoDevice (empty here)
		// and the device name, in that order.
		assertArrayEquals(new String[] { "share1", "", "Beach" }, play.getStringArrayExtra("camerademo"));
	}
}

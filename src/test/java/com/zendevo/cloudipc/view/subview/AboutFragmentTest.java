/*
 * Tests the About tab of MainActivity with a registered account. Each test signs in and builds the
 * main screen, then waits until its version check sets AppState.latestAppVersion before switching
 * to the tab. The version the CloudServer advertises drives the update dot and the
 * check-for-update results, and stopping the server gives the failure toast. Row clicks are
 * checked by the VIEW intents they start. Log-out is checked through the bottom popup, and debug
 * mode through a tap counter on the version row.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	/**
	 * Set by about() or, in logOut, by CameraRow.list; the tests read views and started activities
	 * from it.
	 */
	private MainActivity main;

	@Before
	public void signedIn() throws Exception {
		CloudUser.registered();
		// These AppState fields are static and outlive a test, so they are reset before each one.
		AppState.lastErrorCode = 0;
		AppState.testMode = false;
		// Cleared so that about() waits for this test's own version check, not for a value left
		// over from an earlier test.
		AppState.latestAppVersion = null;
	}

	/** The About tab shows the app version, the account and a red dot for a newer version. */
	@Test
	public void versionAccountAndUpdateDot() throws Exception {
		CloudServer.setAppVersion(5, "5.0", "Fixes", false);
		about();
		// v1.0 is the installed version's name; version 5 on the server is newer, hence the
		// visible dot.
		assertEquals("v1.0", ((TextView) main.findViewById(R.id.tv_currversion)).getText().toString());
		assertEquals(CloudUser.EMAIL, ((TextView) main.findViewById(R.id.tv_current_account)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_check_update_signal).getVisibility());
	}

	/** Check for an update: up to date, a newer version with its notes and the market, and no server. */
	@Test
	public void checkForUpdate() throws Exception {
		about();
		main.findViewById(R.id.rl_check_update).performClick();
		// With the server's default version, the check reports that the app is up to date.
		TestEnv.waitFor(() -> text(R.string.check_latest_version).equals(ShadowToast.getTextOfLatestToast()));

		CloudServer.setAppVersion(5, "5.0", "Fixes", false);
		main.findViewById(R.id.rl_check_update).performClick();
		// A newer version opens AboutDetailFragmentActivity instead of showing a toast; it shows
		// the server's version name and notes.
		TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		AboutDetailFragmentActivity update = Robolectric.buildActivity(AboutDetailFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Version 5.0", ((TextView) update.findViewById(R.id.tv_cloud_version)).getText().toString());
		assertEquals("Fixes", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
		update.findViewById(R.id.rl_app_update).performClick();
		assertEquals("market://details?id=" + update.getPackageName(),
				shadowOf(update).getNextStartedActivity().getDataString());

		// Once the server is stopped, the same click cannot reach it and shows the failure toast.
		CloudServer.stop();
		main.findViewById(R.id.rl_check_update).performClick();
		TestEnv.waitFor(() -> text(R.string.check_update_faild).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Rate, store listing and buy open the browser. */
	@Test
	public void rateStoreAndBuyOpenTheBrowser() throws Exception {
		about();
		// Each click starts one VIEW intent, and browsed() consumes it, so the next assertion
		// reads the next click's intent.
		main.findViewById(R.id.rl_rate_app).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.ipc.ipcamera.thom&hl=en", browsed());
		main.findViewById(R.id.tv_app_lasted_version).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.ipc.ipcamera.thom", browsed());
		main.findViewById(R.id.rl_buy_product).performClick();
		assertEquals("http://www.amazon.com/gp/aw/s/ref=is_box_?k=example", browsed());
	}

	/** Log out from the bottom popup (Cancel first keeps the session). */
	@Test
	public void logOut() throws Exception {
		// This start puts a camera into AppState.cameraList; a positive login handle marks its
		// live session.
		main = CameraRow.list(CameraRow.camera(1, "abc123"));
		Camera camera = AppState.cameraList.get(0);
		TestEnv.waitFor(() -> camera.getLoginHandle() > 0);
		main.findViewById(R.id.rb_main_menu_about).performClick();
		TestEnv.idle(100);
		main.findViewById(R.id.rl_logout).performClick();
		// Cancel closes the popup and keeps the remembered login.
		popup().getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
		assertTrue(UserSession.getInstance().isRememberMe());

		main.findViewById(R.id.rl_logout).performClick();
		popup().getContentView().findViewById(R.id.btn_logout).performClick();
		// Confirming opens the login screen, finishes main, and clears the remember flag, the user
		// id and the camera list.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(UserSession.getInstance().isRememberMe());
		assertEquals("", UserSession.getInstance().getUserId());
		assertTrue(AppState.cameraList.isEmpty());
		// the camera's session ends with the account's
		TestEnv.waitFor(() -> camera.getLoginHandle() == 0);
	}

	/** Nine taps on the version row turn on debug mode; the next taps turn it off. */
	@Test
	public void debugModeTapCounter() throws Exception {
		about();
		// The ninth tap switches test mode on, and its toast is the first message checked.
		for (int i = 0; i < 9; i++) {
			main.findViewById(R.id.openDebugMode).performClick();
		}
		assertTrue(AppState.testMode);
		assertEquals("您正处于调试模式", ShadowToast.getTextOfLatestToast());
		// The tenth tap switches test mode off again; the message checked after the eleventh tap
		// is the second one.
		main.findViewById(R.id.openDebugMode).performClick();
		assertFalse(AppState.testMode);
		main.findViewById(R.id.openDebugMode).performClick();
		assertEquals("您正处于发布模式", ShadowToast.getTextOfLatestToast());
	}

	/** Signs in, then opens the About tab of the main screen. */
	private void about() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, CloudUser.signIn()).setup().get();
		// The tab is opened only after the version check, so the dot and version texts already
		// reflect the server.
		TestEnv.waitFor(() -> AppState.latestAppVersion != null);
		main.findViewById(R.id.rb_main_menu_about).performClick();
		TestEnv.idle(100);
	}

	private String browsed() {
		// The intent is consumed, so each call reads the next started activity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static PopupWindow popup() {
		// The bottom popup is the application's latest popup window, so each call sees the one
		// just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

/*
 * Tests MainActivity as opened after a real sign-in. Before each test the account is registered,
 * and the intent that the login screen starts is kept. Each test builds fresh main screens from
 * that intent. Changing the server's cameras between starts checks that AppState.cameraList and
 * CameraDb follow the server. A token lifetime of 0 covers an expired login. setAppVersion drives
 * the update dialog and its stored Later choice. Back covers the exit dialog and checks that
 * PushService is the last service started.
 */
package com.zendevo.cloudipc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ipc.ipcamera.thom.R;
import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	/**
	 * The MainActivity intent from the latest sign-in; expiredLoginReturnsToLogin replaces it
	 * after setting the token lifetime.
	 */
	private Intent main;

	@Before
	public void signedIn() throws Exception {
		CloudUser.registered();
		main = CloudUser.signIn();
	}

	/** Issue 5: the camera list follows the account's cameras on the server, list and database. */
	@Test
	public void cameraListFollowsTheServer() throws Exception {
		// addCamera returns the server's id for the camera, which is kept so the camera can be
		// removed later.
		String porch = CloudServer.addCamera(CloudUser.EMAIL, camera("00A0B0C0D0B1", "Porch"));
		// The screen is destroyed before the wait, yet the list still fills, so the load it began
		// keeps running in the background.
		start().pause().stop().destroy();
		TestEnv.waitFor(() -> names(AppState.cameraList).equals("[Porch]"));

		CloudServer.addCamera(CloudUser.EMAIL, camera("00A0B0C0D0B2", "Garden"));
		CloudServer.removeCamera(porch);
		// Porch is gone and Garden is new, so the second start must replace the list, not add to
		// it; the database must also end up holding only Garden.
		start();
		TestEnv.waitFor(() -> names(AppState.cameraList).equals("[Garden]"));
		assertEquals("[Garden]", names(CameraDb.queryCameras(RuntimeEnvironment.getApplication(), CloudUser.EMAIL)));
	}

	/** Issue 5: an expired login sends the user back to the login screen with its message. */
	@Test
	public void expiredLoginReturnsToLogin() throws Exception {
		// With a lifetime of 0, the sign-in below gets a token that the main screen's requests
		// find expired.
		CloudServer.setTokenLifetime(0);
		main = CloudUser.signIn();
		MainActivity screen = start().get();
		TestEnv.waitFor(() -> text(R.string.s_login_expired).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Expiry also clears the remembered login and the username.
		assertFalse(UserSession.getInstance().isRememberMe());
		assertEquals("", UserSession.getInstance().getUsername());
	}

	/** A newer app on the server asks to update; Later stores the version, Update opens the market. */
	@Test
	public void updatePromptLaterAndUpdate() throws Exception {
		// Version code 5 is newer than the installed app, whose About tab shows v1.0, so the
		// dialog appears.
		CloudServer.setAppVersion(5, "5.0", "Fixes", false);
		start();
		Dialog prompt = upgradeDialog();
		prompt.findViewById(R.id.negativeButton_app).performClick();
		assertFalse(prompt.isShowing());
		// Later stores the declined version code under app_upgrade_nextime in the "cloudipc"
		// preferences; -1 is only the default returned if the key is missing.
		assertEquals(5, RuntimeEnvironment.getApplication().getSharedPreferences("cloudipc", Context.MODE_PRIVATE)
				.getInt("app_upgrade_nextime", -1));
		// Cleared so the wait below can tell when the new screen's version check has finished.
		AppState.latestAppVersion = null;
		start();
		TestEnv.waitFor(() -> AppState.latestAppVersion != null);
		TestEnv.idle(100);
		// With 5 stored as declined, the same version raises no update dialog: the latest dialog
		// has no Update button.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_app));

		// A version above the declined one prompts again.
		CloudServer.setAppVersion(6, "6.0", "More fixes", false);
		MainActivity screen = start().get();
		upgradeDialog().findViewById(R.id.positiveButton_app).performClick();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Update opens a market: link for the app's own package.
		assertEquals("market://details?id=" + screen.getPackageName(), market.getDataString());
	}

	/** Back on the main screen asks first; OK closes the app and leaves the push service running. */
	@Test
	public void backAsksThenExitStartsPush() throws Exception {
		ActivityController<MainActivity> screen = start();
		// A second of looper time lets the screen's start-up work settle before Back is pressed.
		TestEnv.idle(1000);
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.idle(100);
		assertFalse(screen.get().isFinishing());

		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.idle(100);
		assertTrue(screen.get().isFinishing());
		// Exiting also empties the shared camera list.
		assertTrue(AppState.cameraList.isEmpty());
		screen.pause().stop().destroy();
		// Every started service is drained and only the last one is kept; last stays null if none
		// was started.
		Intent service, last = null;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			last = service;
		}
		assertEquals(PushService.class.getName(), last.getComponent().getClassName());
	}

	private ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	private static Dialog upgradeDialog() throws InterruptedException {
		// Both checks are needed: another dialog can be the latest one, and only the update dialog
		// has positiveButton_app.
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_app) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static Map<String, Object> camera(String mac, String name) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("macAddr", mac);
		f.put("ipcUid", "");
		f.put("username", "admin");
		f.put("deviceName", name);
		return f;
	}

	private static String names(List<?> cameras) {
		List<String> names = new ArrayList<String>();
		// The list is copied first, because background work can change AppState.cameraList while
		// it is read.
		for (Object c : new ArrayList<Object>(cameras)) {
			names.add(((Camera) c).getCameraName());
		}
		// One camera named Porch gives "[Porch]", the form that the waits compare against.
		return names.toString();
	}
}

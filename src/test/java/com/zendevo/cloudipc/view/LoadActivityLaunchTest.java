/*
 * Covers a launch with a remembered login. It registers the account, adds a simulated camera to
 * FosSdkJNI, and records a camera with the same UID and MAC on the server. It then signs in and
 * takes the main screen through its whole lifecycle so that the camera list is loaded. Emptying
 * AppState.cameraList afterwards leaves only what the splash loads itself. The splash must fill
 * AppState.eventList with the camera, log it in with admin rights, ignore Back, and open the main
 * screen after three seconds.
 */
package com.zendevo.cloudipc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserRight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityLaunchTest {

	/** A remembered login: the splash (Back ignored) reconnects the saved camera, then main. */
	@Test
	public void rememberedLoginReconnectsCamerasAndOpensMain() throws Exception {
		CloudUser.registered();
		FosSdkJNI.clearCameras();
		// These UID and MAC values are the same as the ones in the server record built below.
		FosSdkJNI.addCamera("SIMCAMLAUNCH00000001", "127.0.0.1", 88, "admin", "").mac = "00A0B0C0D0A1";
		Map<String, Object> camera = new LinkedHashMap<String, Object>();
		camera.put("macAddr", "00A0B0C0D0A1");
		camera.put("ipcUid", "SIMCAMLAUNCH00000001");
		camera.put("username", "admin");
		camera.put("deviceName", "Door");
		CloudServer.addCamera(CloudUser.EMAIL, camera);
		Robolectric.buildActivity(MainActivity.class, CloudUser.signIn()).setup().pause().stop().destroy();
		// Waiting for the one camera shows that the main screen's background load is done before
		// the list is emptied.
		TestEnv.waitFor(() -> AppState.cameraList.size() == 1);
		AppState.cameraList.clear();

		Context app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, start).setup().get();
		// Back during the splash is ignored: the screen must not start finishing.
		load.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(load.isFinishing());
		// This is the list that AppState.eventList holds at this moment; the wait below polls its
		// first camera while the background login updates it.
		List<Camera> saved = AppState.eventList;
		assertEquals("Door", saved.get(0).getCameraName());
		TestEnv.waitFor(() -> saved.get(0).isLoggedIn() && saved.get(0).getUserRight() == UserRight.ADMIN);
		assertEquals(2, FosSdkJNI.CheckHandle(saved.get(0).getLoginHandle(), Integer.valueOf(-1)));
		TestEnv.idle(3000);
		assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
	}
}

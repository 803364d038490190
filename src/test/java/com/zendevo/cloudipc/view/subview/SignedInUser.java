package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import cloudserver.CloudServer;

/**
 * The camera-list and add-camera tests' user: an activated account on a fresh stand-in cloud, no
 * simulated cameras, no screens or cameras left in the app's static state.
 */
public final class SignedInUser {

	private SignedInUser() {
	}

	public static void reset() throws Exception {
		CloudUser.registered();
		// the app's database helper is a static singleton holding the previous test's app
		Field db = CloudDbHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		FosSdkJNI.clearCameras();
		AppState.pendingList.clear();
		AppState.alarmList.clear();
		AppState.activityStack.clear();
		AppState.currentCameraInfo = null;
	}

	/** reset, sign in, then the main screen once its camera list is shown. */
	public static MainActivity main() throws Exception {
		reset();
		return mainScreen();
	}

	/** Signs in and opens the main screen, returned once it has loaded the camera list. */
	public static MainActivity mainScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, CloudUser.signIn()).setup().get();
		TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	/** Adds a camera to the account on the server, as another phone would; returns its id. */
	public static String serverCamera(String mac, String uid, String name, int hasUserTag) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("macAddr", mac);
		f.put("ipcUid", uid);
		f.put("username", "admin");
		f.put("password", "");
		f.put("deviceName", name);
		f.put("hasusertag", hasUserTag);
		return CloudServer.addCamera(CloudUser.EMAIL, f);
	}
}

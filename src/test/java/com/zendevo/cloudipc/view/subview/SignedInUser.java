package com.zendevo.cloudipc.view.subview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.apppush.EventMessageService;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import cloudserver.CloudServer;

/**
 * The tests' signed-in user: an activated account on a fresh stand-in cloud, no screens, cameras or
 * event service left in the app's static state; the main screen, cameras on the server, the event service.
 */
public final class SignedInUser {

	private static ServiceController<EventMessageService> events;

	private SignedInUser() {
	}

	public static void reset() throws Exception {
		CloudUser.registered();
		// the app's database helper is a static singleton holding the previous test's app; the push parser keeps its own reference
		Field db = CloudDbHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		db = CommonUtils.class.getDeclaredField("dbHelper");
		db.setAccessible(true);
		db.set(null, null);
		AppState.systemMessages.clear();
		AppState.addFlowActivities.clear();
		AppState.activityStack.clear();
		AppState.currentCameraInfo = null;
		if (events != null) {
			events.destroy();
			events = null;
		}
	}

	/** No simulated cameras, reset, sign in, then the main screen once its camera list is shown. */
	public static MainActivity main() throws Exception {
		FosSdkJNI.clearCameras();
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

	/**
	 * Runs and stops the camera-event service as Android would when the screens start and stop it
	 * (Robolectric only records those calls).
	 */
	public static void services() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent i; (i = app.getNextStoppedService()) != null;) {
			if (events != null && EventMessageService.class.getName().equals(i.getComponent().getClassName())) {
				events.destroy();
				events = null;
			}
		}
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			if (EventMessageService.class.getName().equals(i.getComponent().getClassName())) {
				events = events == null ? Robolectric.buildService(EventMessageService.class, i).create() : events;
				events.withIntent(i).startCommand(0, 1);
			}
		}
	}
}

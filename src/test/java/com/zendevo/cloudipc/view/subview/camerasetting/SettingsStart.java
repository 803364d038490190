package com.zendevo.cloudipc.view.subview.camerasetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.CameraRow;
import com.zendevo.cloudipc.view.subview.MyCameraDetailActivity;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cloudserver.CloudServer;

/**
 * The start of the camera-settings jobs: a fresh stand-in cloud with an activated account holding
 * one simulated camera, the user's login, the camera list's play button, live view, and live
 * view's settings button, which opens MyCameraDetailFragmentActivity with the settings list.
 */
public final class SettingsStart {

	public static final String UID = "SIMCAMSETUP000000009";
	public static final String MAC = "00A0B0C0D0F9";

	private static ActivityController<MyCameraDetailFragmentActivity> settings;

	private SettingsStart() {
	}

	/** The simulated camera (admin / abc123); tests set its abilities before open(). */
	public static SimCamera camera() {
		FosSdkJNI.clearCameras();
		SimCamera cam = FosSdkJNI.addCamera(UID, "127.0.0.1", 88, "admin", "abc123");
		cam.mac = MAC;
		cam.name = "Porch";
		cam.ssid = "SimWiFi";
		FosSdkJNI.wifiNetworks().put("SimWiFi", "simpass123");
		FosSdkJNI.wifiNetworks().put("HomeWiFi", "secret123");
		return cam;
	}

	/** Logs in as the account whose camera login is user / password, and opens the settings. */
	public static MyCameraDetailFragmentActivity open(String user, String password) throws Exception {
		SignedInUser.reset();
		AppState.deviceConfig = new AppState.DeviceConfig();
		Context app = RuntimeEnvironment.getApplication();
		Map<String, Object> cam = new HashMap<String, Object>();
		cam.put("macAddr", MAC);
		cam.put("ipcUid", UID);
		cam.put("username", user);
		cam.put("password", CodeCipher.encrypt(app, password));
		cam.put("ip", "127.0.0.1");
		cam.put("ipPort", 88);
		cam.put("mediaPort", 888);
		cam.put("deviceName", "Porch");
		CloudServer.addCamera(CloudUser.EMAIL, cam);

		MainActivity main = SignedInUser.mainScreen();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		TestEnv.waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.imgbtn_cameraplay) != null);

		ActivityController<MyCameraDetailActivity> live = Robolectric.buildActivity(MyCameraDetailActivity.class,
				CameraRow.tap(main, R.id.imgbtn_cameraplay)).setup();
		SignedInUser.services();
		View loading = live.get().findViewById(R.id.fl_loading);
		TestEnv.waitFor(() -> loading.getVisibility() == View.GONE);
		// live view has read the camera's abilities and the LED / night-light states it passes on
		int mode = CommonUtils.getAlarmMode(AppState.currentCameraInfo);
		boolean led = mode == Camera.maxLengthLarge || mode == Camera.maxLengthSmall;
		boolean light = mode == Camera.maxLengthLarge || mode == Camera.maxLengthMedium;
		TestEnv.waitFor(() -> AppState.currentCameraInfo.getAlarmHandle() != -1 && (!led || live.get().ledOpen != -1)
				&& (!light || live.get().nightLightOpen != -1));
		live.get().findViewById(R.id.btn_navigate_right).performClick();
		Intent next = shadowOf(live.get()).getNextStartedActivity();
		assertEquals(MyCameraDetailFragmentActivity.class.getName(), next.getComponent().getClassName());
		live.pause().stop();
		SignedInUser.services();
		settings = Robolectric.buildActivity(MyCameraDetailFragmentActivity.class, next).setup();
		SignedInUser.services();
		TestEnv.idle(200);
		return settings.get();
	}

	/** The screen the settings just started, built as Android would while the settings pause. */
	public static <T extends Activity> ActivityController<T> started(Class<T> type) {
		Intent next = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		settings.pause();
		SignedInUser.services();
		ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
		TestEnv.idle(100);
		return screen;
	}

	/** Leaves a screen got from started() and returns to the settings. */
	public static void back(ActivityController<?> screen) {
		screen.get().finish();
		screen.pause().stop().destroy();
		settings.resume();
		SignedInUser.services();
		TestEnv.idle(100);
	}

	/** Taps a view of the screen and lets the fragment change run. */
	public static void tap(MyCameraDetailFragmentActivity screen, int id) {
		screen.findViewById(id).performClick();
		TestEnv.idle(100);
		SignedInUser.services();
	}

	public static String text(MyCameraDetailFragmentActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String title(MyCameraDetailFragmentActivity screen) {
		return text(screen, R.id.navigate_title);
	}

	/** The text of the latest toast. */
	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The status text of the latest progress / result dialog (ConnectStatusDialog). */
	public static String dialog() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_conn)).getText().toString();
	}

	public static boolean dialogShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** The content of the latest popup window. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

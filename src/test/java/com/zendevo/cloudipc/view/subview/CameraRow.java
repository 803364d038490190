package com.zendevo.cloudipc.view.subview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cloudserver.CloudServer;

/**
 * Where the live-view, playback and photo jobs start: an activated account on a fresh stand-in
 * cloud that holds simulated cameras, the user's sign-in, then the camera list, where a button of
 * the first camera's row is tapped.
 */
public final class CameraRow {

	private CameraRow() {
	}

	private static File sdcard;

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	/** A camera on the stand-in SDK with the admin account admin / password; the n-th gets its own UID and MAC. */
	public static SimCamera camera(int n, String password) {
		if (n == 1) {
			FosSdkJNI.clearCameras();
		}
		SimCamera cam = FosSdkJNI.addCamera("SIMCAMTEST000000000" + n, "127.0.0.1", 88, "admin", password);
		cam.mac = "00A0B0C0D0E" + n;
		cam.name = "Camera " + n;
		return cam;
	}

	/** Signs in to an account holding the cameras and returns the main screen with its camera list. */
	public static MainActivity list(SimCamera... cams) throws Exception {
		return list(null, cams);
	}

	/** The same, with the account holding another password for the cameras than the one they have (null: theirs). */
	public static MainActivity list(String cloudPassword, SimCamera... cams) throws Exception {
		SignedInUser.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the app's folder on the phone's storage, empty (Robolectric's own temp folders have '_' in their names)
		if (sdcard == null) {
			sdcard = Files.createTempDirectory("sdcard").toFile();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(sdcard)));
		}
		delete(new File(sdcard, "ZendevoApp"));
		AppState.appFolder = sdcard + "/ZendevoApp/";
		for (SimCamera c : cams) {
			Map<String, Object> f = new HashMap<String, Object>();
			f.put("macAddr", c.mac);
			f.put("ipcUid", c.uid);
			f.put("username", "admin");
			String password = cloudPassword != null ? cloudPassword : (String) c.users.get("admin")[0];
			f.put("password", CodeCipher.encrypt(RuntimeEnvironment.getApplication(), password));
			f.put("ip", c.ip);
			f.put("ipPort", c.port);
			f.put("mediaPort", c.mediaPort);
			f.put("deviceName", c.name);
			CloudServer.addCamera(CloudUser.EMAIL, f);
		}
		MainActivity main = SignedInUser.mainScreen();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == cams.length + 2
				&& ((Camera) list.getAdapter().getItem(1)).getUniqueName().equals(cams[0].uid));
		return main;
	}

	/** Taps a button of the first camera's row and returns the screen it starts. */
	public static Intent tap(MainActivity main, int button) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		list.getAdapter().getView(1, null, list).findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The list of an account with these cameras, then a button of the first camera's row. */
	public static Intent tap(int button, SimCamera... cams) throws Exception {
		return tap(list(cams), button);
	}
}

package com.zendevo.cloudipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.extend.MessageWarningAdapter;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.userwidget.EmailInput;
import com.zendevo.cloudipc.userwidget.PassWordInput;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.MessageActivity;
import com.zendevo.cloudipc.view.subview.MessagePicDetailActivity2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import cloudserver.CloudServer;

/**
 * The start of the message and push jobs: a new user on a fresh stand-in cloud whose account holds
 * one push-capable camera ("Door", MAC), signed in on the login screen; the main screen with the
 * camera list loaded. The app's message and push statics are cleared first.
 */
public final class AlarmAccount {

	public static final String EMAIL = "alarm@example.com";
	public static final String MAC = "00A0B0C0D0F1";

	private AlarmAccount() {
	}

	/** The main screen of the signed-in user; hasusertag 2 marks the camera push-capable. */
	public static MainActivity main(int hasusertag) throws Exception {
		AppState.cameraList.clear();
		AppState.pendingList.clear();
		AppState.currentCameraInfo = null;
		AppState.selectedCameraInfo = null;
		AppState.pushSupported = false;
		AppConstants.isCurrentCamera = AppConstants.isPushCamera = false;
		AppConstants.openedByPushAction = AppConstants.pushActionUsed = false;
		CommonUtils.notificationManager = null;
		MessageActivity.deleteMode = false;
		MessageWarningAdapter.checkedItems.clear();
		MessageWarningAdapter.checkedTimes.clear();
		MessagePicDetailActivity2.visible = false;
		Context app = RuntimeEnvironment.getApplication();
		UserSession.getInstance().clear(app);
		TestEnv.cloud();
		HttpURLConnection post = (HttpURLConnection) new URL(CloudServer.baseUrl() + "/api/user/register").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("email=" + EMAIL + "&password=abc123").getBytes("UTF-8"));
		}
		post.getInputStream().close();
		new URL(CloudServer.outbox().get(0).link).openStream().close();
		Map<String, Object> cam = new LinkedHashMap<String, Object>();
		cam.put("macAddr", MAC);
		cam.put("ipcUid", "SIMCAMALARM000000001");
		cam.put("username", "admin");
		cam.put("deviceName", "Door");
		cam.put("hasusertag", hasusertag);
		CloudServer.addCamera(EMAIL, cam);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EmailInput) login.findViewById(R.id.ei_username)).editText.setText(EMAIL);
		((PassWordInput) login.findViewById(R.id.pi_pwd)).editText.setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		TestEnv.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		// the header, the camera's row and the add row
		TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
				&& !TextUtils.isEmpty(UserSession.getInstance().getSessionKey()));
		// What the system reports as the app's running task: the main screen on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		return main;
	}

	/** Taps a button of the camera's row on the main screen and returns the intent it starts. */
	public static Intent tapRow(MainActivity main, int button) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		list.getAdapter().getView(1, null, list).findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** A push message as the push server sends it (msg_type 1 = alarm, 0 = system). */
	public static String push(int msgId, int type, long timeSec, String title, String description) {
		return "{\"msgId\":" + msgId + ",\"msgTime\":" + timeSec + ",\"msg_type\":" + type + ",\"times\":\"" + timeSec
				+ "\",\"title\":\"" + title + "\",\"description\":\"" + description + "\",\"mac\":\"" + MAC + "\"}";
	}
}

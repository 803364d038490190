package com.zendevo.cloudipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.extend.MessageWarningAdapter;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.MessageActivity;
import com.zendevo.cloudipc.view.subview.MessagePicDetailActivity2;
import com.zendevo.cloudipc.view.subview.SignedInUser;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The start of the message and push jobs: a new user on a fresh stand-in cloud whose account holds
 * one push-capable camera ("Door", MAC), signed in on the login screen; the main screen with the
 * camera list loaded. The app's message and push statics are cleared first.
 */
public final class AlarmAccount {

	public static final String MAC = "00A0B0C0D0F1";

	private AlarmAccount() {
	}

	/**
	 * The main screen of the signed-in user; hasusertag 2 marks the camera push-capable. Each of
	 * the other MACs is one more camera, "Garden", with the same flag.
	 */
	public static MainActivity main(int hasusertag, String... otherMacs) throws Exception {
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
		SignedInUser.reset();
		SignedInUser.serverCamera(MAC, "SIMCAMALARM000000001", "Door", hasusertag);
		for (String mac : otherMacs) {
			SignedInUser.serverCamera(mac, "SIMCAM" + mac, "Garden", hasusertag);
		}
		MainActivity main = SignedInUser.mainScreen();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		// the header, the cameras' rows and the add row
		TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + otherMacs.length
				&& !TextUtils.isEmpty(UserSession.getInstance().getSessionKey()));
		// What the system reports as the app's running task: the main screen on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		return main;
	}

	/** A push message as the push server sends it (msg_type 1 = alarm, 0 = system). */
	public static String push(int msgId, int type, long timeSec, String title, String description) {
		return "{\"msgId\":" + msgId + ",\"msgTime\":" + timeSec + ",\"msg_type\":" + type + ",\"times\":\"" + timeSec
				+ "\",\"title\":\"" + title + "\",\"description\":\"" + description + "\",\"mac\":\"" + MAC + "\"}";
	}
}

/*
 * Turns result messages from the credential save into UI reactions on the account confirm screen.
 * Depending on the code, it hides the loading view (with 0 or an error string resource), finishes
 * the screen, shows a toast, or logs out and later opens LoginActivity. Each message first goes to
 * the SafeHandler superclass before the switch, and only while the weakly referenced activity is
 * still alive.
 */
package com.zendevo.cloudipc.view.subview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.view.LoginActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class AccountConfirmHandler2 extends SafeHandler {
	/**
	 * Strong reference used for every hideLoading, showLoading, logout and startActivity call.
	 */
	final MyCameraAccountConfirmActivity activity;
	/**
	 * Weak reference to the third constructor argument, used as the liveness check and as the
	 * context for finish and the toast.
	 */
	private WeakReference activityRef;

	public AccountConfirmHandler2(MyCameraAccountConfirmActivity myCameraAccountConfirmActivity, MessageListener listener, MyCameraAccountConfirmActivity activity) {
		super(listener);
		this.activity = myCameraAccountConfirmActivity;
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// If the weakly held activity has been collected, the message is dropped before the
		// superclass sees it.
		MyCameraAccountConfirmActivity curActivity = (MyCameraAccountConfirmActivity) activityRef.get();
		if (curActivity == null) {
			return;
		}
		super.handleMessage(msg);
		switch (msg.what) {
		case 1243:
			LogUtil.debug("MyCameraAccountConfirmActivity", "修改密码 云保存成功");
			// hide loading...
			activity.hideLoading(0);
			curActivity.finish();
			break;
		case 1240:
			activity.hideLoading(R.string.s_err_login_refused);
			break;

		case 1320:
		case 1321:
		case 1323:
		case 1324:
		case 1325:
			LogUtil.debug("MyCameraAccountConfirmActivity", "msg.what expired");
			activity.showLoading(activity.getResources().getString(R.string.s_login_expired));
			activity.logoutAccount();
			if (activity.requestTask != null) {
				// Only when requestTask exists: the 2000 ms delay keeps the expired-login text on
				// screen before 1623 is delivered, and 1623 navigates to login when it reaches
				// this handler.
				activity.requestTask.sendEmptyMessageDelayed(1623, 2000);
			}
			break;
		case 1623:
			LogUtil.debug("MyCameraAccountConfirmActivity", "msg.what goto login");
			activity.hideLoading(0);
			activity.startActivity(new Intent().setClass(curActivity, LoginActivity.class));
			// The login screen is started before this one finishes.
			curActivity.finish();

			break;
		case 1270:
		case 1248:
		case 1256:
		case 1305:
		case 1322:
		case 1244:
			LogUtil.debug("MyCameraAccountConfirmActivity", "msg.what err");
			activity.hideLoading(R.string.s_login_fail);
			break;
		case 1390:
			LogUtil.debug("MyCameraAccountConfirmActivity", "msg.what upgrade");
			ToastUtil.show(curActivity, R.string.fs_system_upgrade);
			break;
		default:
			break;
		}
	}
}

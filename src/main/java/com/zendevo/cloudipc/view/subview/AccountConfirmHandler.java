/*
 * Handles the results of a 10005 message for MyCameraAccountConfirmActivity, working through the
 * activity's shared account field. On success the account is logged out and its right is checked.
 * A non-admin account gets a permission toast and is dropped. An admin account either hands its
 * credentials to AppState.currentCameraInfo and moves on to ModifyAccountActivity, or starts
 * activity.delayedTask. Each failure callback hides the loading view with its own error string and
 * logs the account out.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Intent;
import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserRight;
import com.ipc.ipcamera.thom.R;

class AccountConfirmHandler extends MessageCallback
{
	final MyCameraAccountConfirmActivity		activity;

	AccountConfirmHandler(MyCameraAccountConfirmActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onMsg10005Succ(Message message)
	{
		// A success that arrives after account has been cleared does nothing. That happens once an
		// earlier success has set it to null at the end of this method.
		if (activity.account != null)
		{
			// Logout runs before the right check, on every path. The account object is still read
			// afterwards for its right, username and password.
			activity.account.logout();
			if (activity.account.getUserRight() != UserRight.ADMIN) // 权限判断，获取的摄像头帐号对应权限值非管理员
			{
				ToastUtil.showCentered(activity, R.string.fs_setup_permission_err);
				activity.account = null;
			}
			else
			{
				// An empty password opens ModifyAccountActivity. Otherwise delayedTask runs on
				// a new thread.
				if (activity.account.getPassword().equals(""))
				{
					// The credentials go into the shared AppState.currentCameraInfo before the new
					// activity starts, so they are already in place when it opens.
					AppState.currentCameraInfo.setUsername(activity.account.getUsername());
					AppState.currentCameraInfo.setPassword(activity.account.getPassword());

					Intent intent = new Intent();
					intent.setClass(activity, ModifyAccountActivity.class);
					activity.startActivity(intent);
					activity.hideLoading(0);
					// Finishing removes this confirm screen from the back stack, so Back from
					// ModifyAccountActivity does not return here.
					activity.finish();
				}
				else
				{
					new Thread(activity.delayedTask).start();
				}

				// Clearing account after either admin branch makes any repeated success callback a
				// no-op through the null check above.
				activity.account = null;
			}
		}
	}

	@Override
	public void onMsg10005Code2(Message message)
	{
		// The failure callbacks call activity.account.logout() without the null check that
		// onMsg10005Succ uses. They rely on account still being set when they run.
		activity.hideLoading(R.string.s_err_userorpwd);
		activity.account.logout();
	}

	@Override
	public void onMsg10005Code3(Message message)
	{
		activity.hideLoading(R.string.s_exceed_max_user);
		activity.account.logout();
	}

	@Override
	public void onMsg10005Code4(Message message)
	{
		activity.hideLoading(R.string.bdc_no_permission);
		activity.account.logout();
	}

	@Override
	public void onMsg10005Code10(Message message)
	{
		activity.hideLoading(R.string.s_camera_outline); // 摄像机不在线
		activity.account.logout();
	}

	@Override
	public void onMsg10005Code11(Message message)
	{
		activity.hideLoading(R.string.s_err_login_refused); // 摄像机拒绝连接
		activity.account.logout();
	}

	@Override
	public void onMsg10005Code267386880(Message message)
	{
		activity.hideLoading(R.string.s_login_timeout); // 连接超时
		activity.account.logout();
	}

	@Override
	public void onMsg10005Fail(Message message)
	{
		activity.hideLoading(R.string.camera_connect_fail);
		activity.account.logout();
	}
}

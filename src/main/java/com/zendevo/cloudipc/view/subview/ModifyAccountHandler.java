/*
 * Message handler for ModifyAccountActivity, holding the activity weakly and dropping messages
 * once it is collected. Each message first goes through SafeHandler.handleMessage, then a switch
 * on message.what drives the activity's loading state. Most branches act only while
 * activity.loading is true. Failure codes hide loading with an error. 1243 finishes the activity.
 * Session codes show an expired notice and schedule 1623 after 2000 ms, and 1623 moves to
 * LoginActivity. Any exception, including one from super, hides loading with the rename-failure
 * text.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Intent;
import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class ModifyAccountHandler extends SafeHandler
{
	private WeakReference			weakReference;

	public ModifyAccountHandler(MessageListener messageListener,
			ModifyAccountActivity modifyAccountActivity)
	{
		super(messageListener);
		this.weakReference = new WeakReference(modifyAccountActivity);
	}

	@Override
	public void handleMessage(android.os.Message message)
	{
		ModifyAccountActivity modifyAccountActivity = (ModifyAccountActivity) weakReference
				.get();
		if (modifyAccountActivity == null)
			return;

		try
		{
			super.handleMessage(message);
			switch (message.what)
			{
				case 99999:
					// The config-failure dialog appears only while loading and when loadingDialog
					// exists.
					if (modifyAccountActivity.loading
							&& modifyAccountActivity.loadingDialog != null)
					{
						modifyAccountActivity.hideLoading(0);
						modifyAccountActivity.loadingDialog.showConfigFailure(
								R.string.configfailt, R.string.configfailt_tip1,
								R.string.configfailt_tip2);
						modifyAccountActivity.loadingDialog.show();
					}
					break;

				case 1240:
				case 1244:
				case 1248:
				case 1256:
				case 1270:
				// Here 1322 counts as a plain failure, while CameraListHandler treats it as
				// session expiry.
				case 1322:
					if (modifyAccountActivity.loading)
					{
						modifyAccountActivity.hideLoading(R.string.s_modify_dev_name_fail);
					}
					break;

				case 1243:
					if (modifyAccountActivity.loading)
					{
						modifyAccountActivity.hideLoading(0);
						modifyAccountActivity.finish();
					}
					break;

				case 1320:
				case 1321:
				case 1323:
				case 1324:
				case 1325:
					if (modifyAccountActivity.loading)
					{
						// Shows the expired text, clears the session and push service, and queues
						// 1623 on updateTask with a 2000 ms delay before moving to the login
						// screen.
						modifyAccountActivity.showLoading(R.string.s_login_expired);
						UserSession.getInstance().clear(modifyAccountActivity);
						CommonUtils.stopPushService(); // 停止推送服务
						modifyAccountActivity.updateTask.sendEmptyMessageDelayed(1623,
								2000);// 登录页面		
					}
					break;

				case 1623: // 重新登录，返回登录界面
					// loading is read before hideLoading runs, so the check below uses the state
					// from before that call.
					boolean wasLoading = modifyAccountActivity.loading;
					modifyAccountActivity.hideLoading(0);
					if (wasLoading
							&& modifyAccountActivity.loadingDialog != null)
					{
						modifyAccountActivity.loadingDialog.dismiss();
						modifyAccountActivity.loadingDialog = null;
						modifyAccountActivity.startActivity((new Intent()).setClass(
								modifyAccountActivity, LoginActivity.class));
						modifyAccountActivity.finish();
					}
					break;
					
				case 1390:
					// Unlike most cases, 1390 hides loading whether or not it was showing.
					modifyAccountActivity.hideLoading(0);
					ToastUtil.show(modifyAccountActivity, R.string.fs_system_upgrade);
					break;

				default:
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			modifyAccountActivity.hideLoading(R.string.s_modify_dev_name_fail);
		}
	}
}

package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class CameraSettingHandler2 extends SafeHandler {
	final ModifyAccountFragment fragment;
	private WeakReference fragmentRef;

	/**
	 * accountFragment is held strongly and used for all work, while paramModifyAccountFragment is
	 * held weakly and only checked for having been collected.
	 */
	public CameraSettingHandler2(ModifyAccountFragment accountFragment, MessageListener messageListener, ModifyAccountFragment paramModifyAccountFragment) {
		super(messageListener);
		fragment = accountFragment;
		fragmentRef = new WeakReference(paramModifyAccountFragment);
	}

	/**
	 * Routes each result code posted by SaveDeviceInfoTask or LoginCheckTask to a reaction on the
	 * fragment: failure, session expiry, upgrade notice, going to the login screen, or success.
	 * All but the login and success cases reset the account through modifyAccount with the old
	 * name and password inputs.
	 */
	public void handleMessage(Message msg) {
		ModifyAccountFragment activitys = (ModifyAccountFragment) fragmentRef.get();
		// Drops the message when the weakly held fragment has been collected, before the base
		// handler or any UI call runs.
		if (activitys == null) {
			return;
		}
		super.handleMessage(msg);
		switch (msg.what) {
		case 1270:
		case 1305:
		case 1256:
		case 1244:
		case 1248:
		case 1322:
		case 1240:
			LogUtil.debug(fragment.tag, "msg.what err");
			fragment.showResultDialog(R.string.s_modify_dev_name_fail);
			fragment.fromAddDevice = true;
			fragment.modifyAccount(fragment.oldNameInput.getText().toString().trim(), fragment.oldPwdInput.getText().toString().trim());
			break;
		// For these codes the session is cleared and push is stopped, then code 1623 is queued on
		// loginController 2000 ms later, so the loading text stays visible for two seconds before
		// the login screen opens.
		case 1320:
		case 1321:
		case 1323:
		case 1324:
		case 1325:
			LogUtil.debug(fragment.tag, "msg.what expired");
			fragment.showLoading(fragment.getResources().getString(R.string.s_login_expired));
			UserSession.getInstance().clear(fragment.getActivity());
			CommonUtils.stopPushService();
			fragment.fromAddDevice = true;
			fragment.modifyAccount(fragment.oldNameInput.getText().toString().trim(), fragment.oldPwdInput.getText().toString().trim());
			if (fragment.loginController != null) {
				fragment.loginController.sendEmptyMessageDelayed(1623, 2000L);
			}
			break;
		case 1390:
			LogUtil.debug(fragment.tag, "msg.what upgrade");
			ToastUtil.show(fragment.getActivity(), R.string.fs_system_upgrade);
			fragment.fromAddDevice = true;
			fragment.modifyAccount(fragment.oldNameInput.getText().toString().trim(), fragment.oldPwdInput.getText().toString().trim());
			break;
		case 1623:
			LogUtil.debug(fragment.tag, "msg.what goto login");
			// A delayed 1623 can arrive after the fragment has left its activity; the null check
			// keeps startActivity and finish from running on a missing activity.
			if (fragment.getActivity() == null) {
				break;
			}
			fragment.showResultDialog(0);
			fragment.startActivity(new Intent().setClass(fragment.getActivity(), LoginActivity.class));
			fragment.getActivity().finish();
			break;
		// Success case: closes the dialog, shows a centred toast, then returns to the camera
		// settings screen the same way the back key does.
		case 1243:
			LogUtil.debug(fragment.tag, "\u4FEE\u6539\u5BC6\u7801 \u4E91\u4FDD\u5B58\u6210\u529F");
			fragment.showResultDialog(0);
			ToastUtil.showTextCentered(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.mycamera_modify_dev_name_succ));
			fragment.replaceFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
					new CameraSettingFragment());
		}
	}
}

/*
 * Delivers ForgetPwdCodeRequest's result codes on the handler's looper thread: 1243 opens
 * ForgetPwdResetFragment with the email and code, and every other known code hides the dialog and
 * shows a toast.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class ForgetPwdCodeHandler extends Handler {

	/**
	 * Weak, so a queued message does not keep a destroyed fragment alive; once the fragment is
	 * collected, messages are dropped.
	 */
	private WeakReference ownerRef;

	ForgetPwdCodeHandler(ForgetPwdCodeFragment owner) {
		ownerRef = new WeakReference(owner);
	}

	@Override
	public void handleMessage(Message msg) {

		ForgetPwdCodeFragment owner = (ForgetPwdCodeFragment) ownerRef.get();
		if (owner != null) {
			switch (msg.what) {
			case 1243: {
				owner.hideLoadingDialog();
				// 前往重置密码的Fragment

				Fragment fragment = new ForgetPwdResetFragment();
				Bundle bundle = new Bundle();
				bundle.putString("cloudemail", owner.email);
				bundle.putString("auth_code", owner.authCode);
				fragment.setArguments(bundle);
				// The dialog is already hidden and the bundle built; if the fragment has lost its
				// activity by now, no transaction is made.
				if (owner.getActivity() == null) {
					break;
				}
				owner.replaceFromRight(owner.getActivity()
						.getSupportFragmentManager().beginTransaction(),
						R.id.ll_forgetpwdfragmentactivity, fragment);
				break;
			}

			case 1390:
				owner.hideLoadingDialog();

				// 提示云服务器系统升级

				ToastUtil.show(owner.getActivity(), R.string.fs_system_upgrade);
				break;
			// 验证码错误次数过多

			case 1391:
				owner.hideLoadingDialog();

				ToastUtil.show(owner.getActivity(),
						R.string.fs_resetpwd_wrong_many_times);
				break;

			case 1240:
			case 1244:
			case 1248:
			case 1256:
			case 1270:

				owner.hideLoadingDialog();

				// These codes share one outcome, split by connectivity: offline users see the
				// network message, online users the generic failure.
				if (CommonUtils.isNetworkConnected(owner.getActivity())) {
					ToastUtil.showCentered(owner.getActivity(),
							R.string.forgetpwd_err_chg_pwd_fail);
				} else {
					ToastUtil.showCentered(owner.getActivity(),
							R.string.forgetpwd_network_exception);
				}
				break;
			case 1307:

				owner.hideLoadingDialog();
				ToastUtil.showCentered(owner.getActivity(),
						R.string.forgetpwd_valid_invalid);

				break;

			}
			super.handleMessage(msg);
		}
	}
}

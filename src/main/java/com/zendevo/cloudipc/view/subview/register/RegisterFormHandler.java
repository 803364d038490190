/*
 * Turns RegisterAccountRunnable's result codes into UI by closing the status dialog first. Then
 * 1243 opens the activation step and 1306 and 1390 show their toasts. Every other code, such as
 * 1240 or 1244, shows a message chosen by network state.
 */
package com.zendevo.cloudipc.view.subview.register;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

/**
 * Results of RegisterAccountRunnable for the form, held weakly: success opens step 2, failures
 * show their message.
 */
class RegisterFormHandler extends Handler {
	private WeakReference formRef;

	RegisterFormHandler(RegisterFormHolder form) {
		this.formRef = new WeakReference(form);
	}

	@Override
	public void handleMessage(Message msg) {
		RegisterFormHolder form = (RegisterFormHolder) formRef.get();
		// A form that has been collected or detached from its activity gets nothing, not even the
		// dialog dismissal.
		if (form == null || form.getActivity() == null) {
			return;
		}
		form.dismissDialog();
		switch (msg.what) {
		case 1243:
			form.showActivateStep();
			break;
		case 1306:
			ToastUtil.showCentered(form.getActivity(), R.string.register_invalid_invitationcode);
			break;
		case 1390:
			ToastUtil.show(form.getActivity(), R.string.fs_system_upgrade);
			break;
		default:
			if (CommonUtils.isNetworkConnected(form.getActivity())) {
				ToastUtil.showCentered(form.getActivity(), R.string.register_register_fail);
			} else {
				ToastUtil.showCentered(form.getActivity(), R.string.register_network_exception);
			}
			break;
		}
		super.handleMessage(msg);
	}
}

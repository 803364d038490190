/*
 * Turns result codes sent by RegisterRequestRunnable into toasts, on the thread the fragment's
 * handler is bound to. The fragment is held weakly so a queued message does not keep it alive. If
 * the fragment is gone, the message is ignored.
 */
package com.zendevo.cloudipc.view.subview.register;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class RegisterMessageHandler extends Handler {
	private WeakReference fragmentRef;

	RegisterMessageHandler(RegisterFragment fragment) {
		this.fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		RegisterFragment fragment = (RegisterFragment) fragmentRef.get();
		if (fragment == null) {
			return;
		}
		// Every message, known or not, first clears waiting and requestThread and dismisses the
		// dialog.
		fragment.resetState();
		switch (msg.what) {
		case 1240:// 返回结果为空
		case 1244:// 注册失败
		case 1248:
		case 1256:
		case 1270:
			// These failure codes share one toast chosen by connectivity. For example, 1248 with
			// no network shows the network error instead of the failure text.
			if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
				ToastUtil.showCentered(fragment.getActivity(), R.string.register_register_fail);
			} else {
				ToastUtil.showCentered(fragment.getActivity(), R.string.register_network_exception);
			}
			break;
		case 1243:// 注册成功
		case 1312:
			ToastUtil.showCentered(fragment.getActivity(), R.string.register_register_succ);
			break;
		case 1310:
			ToastUtil.showCentered(fragment.getActivity(), R.string.register_account_activated);
			break;
		case 1306:
			// 邀请码无效
			ToastUtil.showCentered(fragment.getActivity(), R.string.register_invalid_invitationcode);
			break;
		case 1311:
			ToastUtil.showCentered(fragment.getActivity(), R.string.register_email_send_err);
			break;
		case 1390:
			ToastUtil.show(fragment.getActivity(), R.string.fs_system_upgrade);
			break;
		// Unknown codes only reset the state.
		default:
			break;
		}
		super.handleMessage(msg);
	}

}

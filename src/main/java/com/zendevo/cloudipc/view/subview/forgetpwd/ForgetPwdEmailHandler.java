/*
 * Turns the email step's worker results into UI actions on ForgetPwdEmailFragment: 1243 goes to
 * handleRequestResult, and each error code hides the loading dialog and shows a toast.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class ForgetPwdEmailHandler extends Handler {

	/**
	 * Weak, so pending messages do not keep a closed fragment alive; once the fragment is gone
	 * they are ignored.
	 */
	private WeakReference ownerRef;

	ForgetPwdEmailHandler(ForgetPwdEmailFragment owner) {
		ownerRef = new WeakReference(owner);
	}

	@Override
	public void handleMessage(Message msg) {

		ForgetPwdEmailFragment owner = (ForgetPwdEmailFragment) ownerRef.get();
		if (owner != null) {
			switch (msg.what) {
			case 1243:
				// The dialog stays up here because a zone result may go on to start the code
				// request.
				owner.handleRequestResult(msg);
				break;
			case 1240:
			case 1244:
			case 1248:
			case 1256:
			case 1270:
				 owner.hideLoadingDialog();
				// Same outcome for these codes, split by connectivity: offline shows the network
				// message, online the request error.
				if (CommonUtils.isNetworkConnected(owner.getActivity())) {
					ToastUtil.showCentered(owner.getActivity(),
							R.string.forgetpwd_request_valid_err);
				} else {
					ToastUtil.showCentered(owner.getActivity(),
							R.string.forgetpwd_network_exception);
				}
				break;
			case 1300:
				// 用户不存在
				owner.hideLoadingDialog();
				ToastUtil.showCentered(owner.getActivity(),
						R.string.forgetpwd_account_not_exists);
				
				break;
			case 1309:
				owner.hideLoadingDialog();
				ToastUtil.showCentered(owner.getActivity(),R.string.s_account_not_activation);
				break;
			case 1390:
				owner.hideLoadingDialog();
				ToastUtil.show(owner.getActivity(), R.string.fs_system_upgrade);
				break;
			// Unknown codes are ignored and leave the dialog showing.
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}
}

/*
 * Cancelling the status dialog clears the fragment's waiting flag and thread, so a late reply is
 * ignored and resend works again.
 */
package com.zendevo.cloudipc.view.subview.register;

import com.zendevo.cloudipc.userwidget.CancelListener;

class RegisterCancelListener implements CancelListener {
	final RegisterFragment fragment;

	RegisterCancelListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		fragment.waiting = false;
		fragment.requestThread = null;
	}
}

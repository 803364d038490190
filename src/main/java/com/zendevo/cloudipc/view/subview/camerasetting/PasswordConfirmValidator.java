/*
 * Marks the retype-password field as wrong when the confirmed text differs from the trimmed new
 * password.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.userwidget.TextInputListener2;
import com.ipc.ipcamera.thom.R;

class PasswordConfirmValidator implements TextInputListener2 {
	final ModifyAccountFragment fragment;

	PasswordConfirmValidator(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	public void onTextConfirmed(String text) {
		// Only the new password is trimmed, so "abc " confirmed against "abc" counts as different;
		// nothing is checked while newPwdInput is null.
		if ((fragment.newPwdInput != null) && (!text.equals(fragment.newPwdInput.getText().trim())))
			fragment.retypePwdInput.setInputErrorEditStyle(R.string.register_err_pwd_diffrent);
	}
}

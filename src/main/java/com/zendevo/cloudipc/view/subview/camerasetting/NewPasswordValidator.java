package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.TextUtils;

import com.zendevo.cloudipc.userwidget.TextInputListener2;
import com.ipc.ipcamera.thom.R;

/**
 * Marks the new-password field when it is empty or not 6 to 12 of the allowed characters, the
 * same rules as the fragment's submit check.
 */
class NewPasswordValidator implements TextInputListener2 {
	final ModifyAccountFragment fragment;

	NewPasswordValidator(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	public void onTextConfirmed(String text) {
		String password = text.trim();
		if (TextUtils.isEmpty(password)) {
			fragment.newPwdInput.setInputErrorEditStyle(R.string.s_input_camera_password);
		} else if (!password.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
			fragment.newPwdInput.setInputErrorEditStyle(R.string.pwd_format_err);
		}
	}
}

/*
 * Checks a confirmed camera username and marks the field with an error message when it is empty or
 * malformed.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.TextUtils;

import com.zendevo.cloudipc.userwidget.TextInputListener2;
import com.ipc.ipcamera.thom.R;

class UsernameValidator implements TextInputListener2 {
	final ModifyAccountFragment fragment;

	UsernameValidator(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	public void onTextConfirmed(String text) {
		if (TextUtils.isEmpty(text)) {
			fragment.newNameInput.setInputErrorEditStyle(R.string.s_input_camera_username);
		} else if (!text.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
			fragment.newNameInput.setInputErrorEditStyle(R.string.s_user_name_err);
		}
	}
}

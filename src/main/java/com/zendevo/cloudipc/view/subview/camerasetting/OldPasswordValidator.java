package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.userwidget.TextInputListener2;
import com.ipc.ipcamera.thom.R;

/**
 * Marks the old-password field when the typed password is not the camera's current one.
 */
class OldPasswordValidator implements TextInputListener2 {
	final ModifyAccountFragment fragment;

	OldPasswordValidator(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	public void onTextConfirmed(String text) {
		if (AppState.currentCameraInfo != null && !text.trim().equals(AppState.currentCameraInfo.getPassword())) {
			fragment.oldPwdInput.setInputErrorEditStyle(R.string.s_modify_dev_name_fail);
		}
	}
}

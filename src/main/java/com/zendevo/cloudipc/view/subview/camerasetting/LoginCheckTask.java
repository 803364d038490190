/*
 * Decides, on a worker thread or wherever it is run, whether new account details can go to the
 * camera now or whether a login must come first. When checkHandle reports 2, the camera is marked
 * online and modifyAccount is called with the trimmed new name and password. Any other state
 * starts a LoginThread whose results go to the fragment's loginController.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.helper.LogUtil;

class LoginCheckTask implements Runnable {
	final ModifyAccountFragment fragment;

	LoginCheckTask(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	public void run() {
		int state = AppState.currentCameraInfo.checkHandle();
		// Read before branching; the login mode passed to LoginThread is 1 when the unique name is
		// empty and 0 otherwise.
		boolean bool = "".equals(AppState.currentCameraInfo.getUniqueName());
		if (state == 2) {
			AppState.currentCameraInfo.setOnline(true);
			LogUtil.debug(fragment.tag, "\u8BBE\u5907\u5728\u7EBF");

			String newDevicePr = fragment.newNameInput.getText().toString().trim();
			String newDevices = fragment.newPwdInput.getText().toString().trim();
			fragment.modifyAccount(newDevicePr, newDevices);
		} else {
			LogUtil.debug(fragment.tag, "\u8BBE\u5907\u4E0D\u5728\u7EBF\uFF0C\u5F00\u59CB\u767B\u9646");
			new LoginThread(AppState.currentCameraInfo, bool ? 1 : 0, fragment.loginController).start();
		}
	}
}

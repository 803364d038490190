/*
 * Callback for the account screen that reacts to the login check and then to the account change.
 * On a 10005 success it sends the trimmed new name and password to modifyAccount. Each 10005
 * failure shows an error in the result dialog and logs out the shared current camera. A 10030
 * result either starts saving the device or restores the old credentials, depending on
 * fromAddDevice. Every branch does nothing once the owner's stopped flag is set.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.ipc.ipcamera.thom.R;

class LoginHandler extends MessageCallback {
	final ModifyAccountFragment owner;

	LoginHandler(ModifyAccountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onMsg10005Succ(Message msg) {
		LogUtil.info(owner.tag, "设备登陆成功--->");
		if (!owner.stopped) {
			// The inputs are trimmed here just as validateInput trims them, so the values sent are
			// the ones that passed validation.
			String newUserName = owner.newNameInput.getText().toString().trim();
			String newPassword = owner.newPwdInput.getText().toString().trim();
			owner.modifyAccount(newUserName, newPassword);
		}
	}

	@Override
	public void onMsg10005Code2(Message msg) {
		// Code 2 and the generic failure both show the camera_connect_fail text rather than a
		// specific credentials message.
		LogUtil.info(owner.tag, "设备登陆失败--->UsernamePasswordErr");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.camera_connect_fail);
			AppState.currentCameraInfo.logout();// 断开连接
		}
	}

	@Override
	public void onMsg10005Code3(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginExceedMaxUser");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_exceed_max_user);
			AppState.currentCameraInfo.logout();
		}
	}

	@Override
	public void onMsg10005Code4(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginNoPermission");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.bdc_no_permission);
			AppState.currentCameraInfo.logout();
		}
	}

	@Override
	public void onMsg10005Code10(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginOffLine");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_camera_outline);
			AppState.currentCameraInfo.logout();
		}
	}

	@Override
	public void onMsg10005Code11(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginAccessDeny");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_err_login_refused);
			AppState.currentCameraInfo.logout();
		}
	}

	@Override
	public void onMsg10005Code267386880(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginTimeOut");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_login_timeout);
			AppState.currentCameraInfo.logout();
		}
	}

	@Override
	public void onMsg10005Fail(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginFail");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.camera_connect_fail);
			AppState.currentCameraInfo.logout();
		}
	}

	@Override
	public void onMsg10030Succ(Message msg) {
		LogUtil.debug(owner.tag, "修改设备名密码 Success");
		if (!owner.stopped) {
			// When the screen was not entered from adding a device, success moves on to saving the
			// device on a new thread. It reuses the loading dialog with the add-device text.
			if (!owner.fromAddDevice) {
				owner.showLoading(owner.getResources().getString(
						R.string.s_add_device));
				new Thread(owner.addDeviceRunnable).start();
			} else {
				// Writes the old name and password, as typed, back onto the current camera; any
				// exception is only printed.
				try {
					AppState.currentCameraInfo.setUsername(owner.oldNameInput
							.getText().toString().trim());
					AppState.currentCameraInfo.setPassword(owner.oldPwdInput
							.getText().toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onMsg10030Fail(Message msg) {
		LogUtil.debug(owner.tag, "修改设备名密码 Fail");
		if (!owner.stopped) {
			// The failure dialog is skipped when the screen was entered from adding a device, but
			// the old credentials are still restored and the camera is still logged out.
			if (!owner.fromAddDevice)
				owner.showResultDialog(R.string.s_modify_dev_name_fail);
			try {
				AppState.currentCameraInfo.setUsername(owner.oldNameInput
						.getText().toString().trim());
				AppState.currentCameraInfo.setPassword(owner.oldPwdInput
						.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppState.currentCameraInfo.logout();
		}
	}
}

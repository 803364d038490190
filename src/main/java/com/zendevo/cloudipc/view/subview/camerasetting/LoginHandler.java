package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.Global;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.ipc.ipcamera.thom.R;

/**
 * Login and modify callbacks for ModifyAccountFragment. Each one does nothing while owner.stopped
 * is true.
 */
class LoginHandler extends MessageCallback {
	final ModifyAccountFragment owner;

	LoginHandler(ModifyAccountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoginOk(Message msg) {
		LogUtil.info(owner.tag, "设备登陆成功--->");
		if (!owner.stopped) {
			String newUserName = owner.newNameInput.getText().toString().trim();
			String newPassword = owner.newPwdInput.getText().toString().trim();
			// Login succeeded, so the names typed in the new-name and new-password fields are
			// submitted.
			owner.modifyAccount(newUserName, newPassword);
		}
	}

	@Override
	public void onUserOrPwdErr(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->UsernamePasswordErr");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.camera_connect_fail);
			Global.currentPlayCamera.logout();// 断开连接
		}
	}

	@Override
	public void onExceedMaxUser(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginExceedMaxUser");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_exceed_max_user);
			Global.currentPlayCamera.logout();
		}
	}

	@Override
	public void onNoPermission(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginNoPermission");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.bdc_no_permission);
			Global.currentPlayCamera.logout();
		}
	}

	@Override
	public void onCameraOffline(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginOffLine");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_camera_outline);
			Global.currentPlayCamera.logout();
		}
	}

	@Override
	public void onLoginRefused(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginAccessDeny");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_err_login_refused);
			Global.currentPlayCamera.logout();
		}
	}

	@Override
	public void onLoginTimeout(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginTimeOut");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.s_login_timeout);
			Global.currentPlayCamera.logout();
		}
	}

	@Override
	public void onLoginFail(Message msg) {
		LogUtil.info(owner.tag, "设备登陆失败--->LoginFail");
		if (!owner.stopped) {
			owner.showResultDialog(R.string.camera_connect_fail);
			Global.currentPlayCamera.logout();
		}
	}

	@Override
	public void onModifySuccess(Message msg) {
		LogUtil.debug(owner.tag, "修改设备名密码 Success");
		if (!owner.stopped) {
			// Outside the add-device flow, a successful change continues with addDeviceRunnable on
			// a new thread.
			if (!owner.fromAddDevice) {
				owner.showLoading(owner.getResources().getString(
						R.string.s_add_device));
				new Thread(owner.addDeviceRunnable).start();
			} else {
				try {
					// In the add-device flow, the camera keeps the values from the old-name and
					// old-password fields.
					Global.currentPlayCamera.setLoginName(owner.oldNameInput
							.getText().toString().trim());
					Global.currentPlayCamera.setLoginPwd(owner.oldPwdInput
							.getText().toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onModifyFail(Message msg) {
		LogUtil.debug(owner.tag, "修改设备名密码 Fail");
		if (!owner.stopped) {
			if (!owner.fromAddDevice)
				owner.showResultDialog(R.string.s_modify_dev_name_fail);
			// After a failure, the camera's stored credentials are reset from the old fields
			// before logging out.
			try {
				Global.currentPlayCamera.setLoginName(owner.oldNameInput
						.getText().toString().trim());
				Global.currentPlayCamera.setLoginPwd(owner.oldPwdInput
						.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Global.currentPlayCamera.logout();
		}
	}
}

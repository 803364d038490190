package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.SMTPConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.ipc.ipcamera.thom.R;

/**
 * Handles the alert e-mail screen. After login it saves the cached SMTP config, or fetches it
 * first when none is cached.
 */
class EmailSettingCallback extends MessageCallback {

	final AlertEmailReceiverFragment fragment;
	
	EmailSettingCallback(AlertEmailReceiverFragment fragmentRef) {
		this.fragment = fragmentRef;
	}
	
	@Override
	public void onLoginSuccess(Message msg) {
		fragment.showDlg(0);
		if (AppState.smtpConfig != null) {
			fragment.saveSmtpConfig();
		} else {
			fragment.requestEmailInfo();
		}
	}
	
	@Override
	public void onLoginUserOrPwdError(Message msg) {
		// Each login failure clears the camera's login state before reporting its own reason.
		AppState.currentCameraInfo.resetLoginState();
		fragment.showResult(false, false, R.string.s_err_userorpwd);
	}
	
	@Override
	public void onLoginExceedMaxUser(Message msg) {
		AppState.currentCameraInfo.resetLoginState();
		fragment.showResult(false, false, R.string.s_exceed_max_user);
	}
	
	@Override
	public void onLoginNoPermission(Message msg) {
		AppState.currentCameraInfo.resetLoginState();
		fragment.showResult(false, false, R.string.bdc_no_permission);
	}
	
	@Override
	public void onLoginOffline(Message msg) {
		AppState.currentCameraInfo.resetLoginState();
		fragment.showResult(false, false, R.string.s_camera_outline);
	}
	
	@Override
	public void onLoginRefused(Message msg) {
		AppState.currentCameraInfo.resetLoginState();
		fragment.showResult(false, false, R.string.s_err_login_refused);
	}
	
	@Override
	public void onLoginTimeout(Message msg) {
		AppState.currentCameraInfo.resetLoginState();
		fragment.showResult(false, false, R.string.s_login_timeout);
	}
	
	@Override
	public void onLoginFail(Message msg) {
		AppState.currentCameraInfo.resetLoginState();
		fragment.showResult(false, false, R.string.s_login_fail);
	}
	
	@Override
	public void onGetSmtpConfigFail(Message msg) {
		fragment.showResult(false, false, R.string.alert_email_info_get_failed);
	}
	
	@Override
	public void onGetSmtpConfigSucc(Message msg) {
		fragment.showDlg(0);
		// Parsing comes first so the save works on the config just read from the camera.
		fragment.parseEmailInfo((SMTPConfig) msg.obj);
		fragment.saveSmtpConfig();
	}
	
	@Override
	public void onSetSmtpConfigFail(Message msg) {
		fragment.showResult(false, false, R.string.alert_email_sender_setting_failed);
		// After a failed save, the receiver is put back to previousReceiver and the list is
		// redrawn.
		AppState.smtpConfig.reciever = fragment.previousReceiver;
		fragment.fillReceivers();
	}
	
	@Override
	public void onSetSmtpConfigSucc(Message msg) {
		// previousReceiver is cleared only after a successful save.
		fragment.previousReceiver = null;
		fragment.fillReceivers();
		fragment.showResult(false, true, R.string.alert_email_sender_setting_success);
	}
}

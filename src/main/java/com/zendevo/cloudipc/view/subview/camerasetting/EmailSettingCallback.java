/*
 * Routes camera results for the alert email screen to AlertEmailReceiverFragment. A login success
 * either saves an already loaded SMTP config or requests one, and each login failure logs out and
 * shows its reason. A read config (10178) is applied and then saved at once. A failed save (10179)
 * restores the receiver from fragment.previousReceiver before refilling the list, and a successful
 * one clears that backup.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.SMTPConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.ipc.ipcamera.thom.R;

class EmailSettingCallback extends MessageCallback {

	final AlertEmailReceiverFragment fragment;
	
	EmailSettingCallback(AlertEmailReceiverFragment fragmentRef) {
		this.fragment = fragmentRef;
	}
	
	@Override
	public void onMsg10005Succ(Message msg) {
		fragment.dismissLoading(0);
		// A non-null AppState.smtpConfig means the config was read earlier, so it is saved without
		// reading it again.
		if (AppState.smtpConfig != null) {
			fragment.saveSmtpConfig();
		} else {
			fragment.requestEmailInfo();
		}
	}
	
	@Override
	public void onMsg10005Code2(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.showResult(false, false, R.string.s_err_userorpwd);
	}
	
	@Override
	public void onMsg10005Code3(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.showResult(false, false, R.string.s_exceed_max_user);
	}
	
	@Override
	public void onMsg10005Code4(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.showResult(false, false, R.string.bdc_no_permission);
	}
	
	@Override
	public void onMsg10005Code10(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.showResult(false, false, R.string.s_camera_outline);
	}
	
	@Override
	public void onMsg10005Code11(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.showResult(false, false, R.string.s_err_login_refused);
	}
	
	@Override
	public void onMsg10005Code267386880(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.showResult(false, false, R.string.s_login_timeout);
	}
	
	@Override
	public void onMsg10005Fail(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.showResult(false, false, R.string.s_login_fail);
	}
	
	@Override
	public void onMsg10178Fail(Message msg) {
		fragment.showResult(false, false, R.string.alert_email_info_get_failed);
	}
	
	@Override
	public void onMsg10178Succ(Message msg) {
		fragment.dismissLoading(0);
		fragment.applySmtpConfig((SMTPConfig) msg.obj);
		// saveSmtpConfig runs right after applySmtpConfig, so it works on the config just read.
		fragment.saveSmtpConfig();
	}
	
	@Override
	public void onMsg10179Fail(Message msg) {
		fragment.showResult(false, false, R.string.alert_email_sender_setting_failed);
		// previousReceiver is put back into AppState.smtpConfig so the refilled list matches the
		// restored value.
		AppState.smtpConfig.reciever = fragment.previousReceiver;
		fragment.fillReceivers();
	}
	
	@Override
	public void onMsg10179Succ(Message msg) {
		// Clearing the backup first leaves nothing for a later failure to restore from this
		// change.
		fragment.previousReceiver = null;
		fragment.fillReceivers();
		fragment.showResult(false, true, R.string.alert_email_sender_setting_success);
	}
}

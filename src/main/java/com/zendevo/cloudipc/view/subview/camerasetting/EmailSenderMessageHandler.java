package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.EmailSenderAdapter;
import com.zendevo.cloudipc.task.SmtpConfigTestRunnable;
import com.ipc.ipcamera.thom.R;

/**
 * Receives results from the login, load, save and test tasks and moves the settings screen to its
 * next step.
 */
class EmailSenderMessageHandler extends MessageCallback {
	final EmailSenderFragment fragment;

	EmailSenderMessageHandler(EmailSenderFragment frag) {
		fragment = frag;
	}

	@Override
	public void onSessionReady(Message msg) {
		fragment.updateProgress(0);
		fragment.fetchConfig();
	}

	@Override
	public void onUserOrPwdError(Message msg) {
		// Each login failure releases the camera handle before showing its reason.
		AppState.currentCameraInfo.releaseHandle();
		fragment.showResult(false, false, R.string.s_err_userorpwd);
	}

	@Override
	public void onMaxUserExceeded(Message msg) {
		AppState.currentCameraInfo.releaseHandle();
		fragment.showResult(false, false, R.string.s_exceed_max_user);
	}

	@Override
	public void onNoPermission(Message msg) {
		AppState.currentCameraInfo.releaseHandle();
		fragment.showResult(false, false, R.string.bdc_no_permission);
	}

	@Override
	public void onCameraOffline(Message msg) {
		AppState.currentCameraInfo.releaseHandle();
		fragment.showResult(false, false, R.string.s_camera_outline);
	}

	@Override
	public void onLoginRefused(Message msg) {
		AppState.currentCameraInfo.releaseHandle();
		fragment.showResult(false, false, R.string.s_err_login_refused);
	}

	@Override
	public void onLoginTimeout(Message msg) {
		AppState.currentCameraInfo.releaseHandle();
		fragment.showResult(false, false, R.string.s_login_timeout);
	}

	@Override
	public void onLoginFailed(Message msg) {
		AppState.currentCameraInfo.releaseHandle();
		fragment.showResult(false, false, R.string.s_login_fail);
	}

	@Override
	public void onSmtpConfigLoadFailed(Message msg) {
		fragment.showResult(false, false, R.string.alert_email_info_get_failed);
	}

	/**
	 * Finishes a save that had to wait for the config to load.
	 */
	@Override
	public void onSmtpConfigLoaded(Message msg) {
		fragment.updateProgress(0);
		fragment.saveConfig();
	}

	@Override
	public void onSmtpConfigSaveFailed(Message msg) {
		fragment.showResult(false, false, R.string.alert_email_sender_setting_failed);
		// Puts back the config kept by saveConfig and redraws the form from it.
		AppState.smtpConfig = fragment.pendingConfig;
		fragment.fillInputs();
		fragment.saving = false;
	}

	@Override
	public void onSmtpConfigSaved(Message msg) {
		fragment.saving = true;
		fragment.fillInputs();
		fragment.pendingConfig = null;
		// A save started by the test button continues with the mail test instead of reporting
		// success.
		if (fragment.testing) {
			AppState.threadPool.submit(new SmtpConfigTestRunnable(AppState.currentCameraInfo, fragment.dispatcher, fragment.buildConfigFromInputs()));
		} else {
			fragment.showResult(false, true, R.string.alert_email_sender_setting_success);

			String newServer = fragment.serverEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(newServer) && !"null".equals(newServer)) {
				// The adapter is rebuilt so the newly saved server shows in the dropdown.
				fragment.saveServerAddress(newServer);

				fragment.serverAdapter = new EmailSenderAdapter(fragment.getActivity(), fragment.loadSavedServers());
				fragment.serverList.setAdapter(fragment.serverAdapter);
			}
		}
	}

	@Override
	public void onSmtpTestFailed(Message msg) {
		// arg2 carries the test error code.
		fragment.showTestError(msg.arg2);
		fragment.testing = false;
	}

	@Override
	public void onSmtpTestSucceeded(Message msg) {
		fragment.testing = false;
		fragment.showResult(false, true, R.string.email_test_succ);
	}
}

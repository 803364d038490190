/*
 * Receives background results for EmailSenderFragment through its dispatcher and moves the
 * settings flow on. 10005 success closes the progress and fetches the config; each 10005 failure
 * logs the camera out and shows its own reason. 10178 success saves the fields. 10179 success
 * either starts the SMTP test, when the fragment is testing, or reports success and remembers the
 * server. 10180 reports the test outcome, and every failure shows its text through showResult.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.EmailSenderAdapter;
import com.zendevo.cloudipc.task.SmtpConfigTestRunnable;
import com.ipc.ipcamera.thom.R;

class EmailSenderMessageHandler extends MessageCallback {
	final EmailSenderFragment fragment;

	EmailSenderMessageHandler(EmailSenderFragment frag) {
		fragment = frag;
	}

	@Override
	public void onMsg10005Succ(Message msg) {
		fragment.updateProgress(0);
		fragment.fetchConfig();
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
		fragment.updateProgress(0);
		fragment.saveConfig();
	}

	@Override
	public void onMsg10179Fail(Message msg) {
		fragment.showResult(false, false, R.string.alert_email_sender_setting_failed);
		// Assigns the config kept by saveConfig back to the shared field and redisplays it in the
		// inputs.
		AppState.smtpConfig = fragment.pendingConfig;
		fragment.fillInputs();
		fragment.saving = false;
	}

	@Override
	public void onMsg10179Succ(Message msg) {
		fragment.saving = true;
		fragment.fillInputs();
		fragment.pendingConfig = null;
		if (fragment.testing) {
			// buildConfigFromInputs rereads the fields, which fillInputs just refilled from the
			// shared config.
			AppState.threadPool.submit(new SmtpConfigTestRunnable(AppState.currentCameraInfo, fragment.dispatcher, fragment.buildConfigFromInputs()));
		} else {
			fragment.showResult(false, true, R.string.alert_email_sender_setting_success);

			// Only a successful save outside a test adds the server to the remembered list; the
			// adapter is rebuilt so the new entry shows on top.
			String newServer = fragment.serverEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(newServer) && !"null".equals(newServer)) {
				fragment.saveServerAddress(newServer);

				fragment.serverAdapter = new EmailSenderAdapter(fragment.getActivity(), fragment.loadSavedServers());
				fragment.serverList.setAdapter(fragment.serverAdapter);
			}
		}
	}

	@Override
	public void onMsg10180Fail(Message msg) {
		// arg2 carries the code that showTestError maps to a reason.
		fragment.showTestError(msg.arg2);
		fragment.testing = false;
	}

	@Override
	public void onMsg10180Succ(Message msg) {
		fragment.testing = false;
		fragment.showResult(false, true, R.string.email_test_succ);
	}
}

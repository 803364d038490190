/*
 * Collects a new camera username and password, checks them, and queues a LoginRunnable on the
 * shared thread pool with updateTask as its result target. updateTask wraps callback, and both are
 * built at field initialisation around this activity. showLoading and hideLoading share one
 * reusable dialog and the loading flag. The back key and the left navigation button both finish
 * the add-flow activities and start MainActivity.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.LoginRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.userwidget.PasswordInputVisible;
import com.zendevo.cloudipc.userwidget.PasswordStrengthView;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.view.MainActivity;
import com.ipc.ipcamera.thom.R;

public class ModifyAccountActivity extends BaseActivity implements View.OnClickListener{
	ConnectStatusDialog loadingDialog = null;
	/**
	 * True from showLoading until hideLoading or onStop clears it.
	 */
	boolean loading = false;
	Runnable delayedTask = new ModifyAccountRunnable(this);
	private MessageCallback callback = new ModifyAccountMessageHandler(this);
	ModifyAccountHandler updateTask = new ModifyAccountHandler(callback,this);
	EditText usernameEdit;
	private PasswordStrengthView passwordView;
	EditText confirmEdit;
	private PasswordInputVisible passwordInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyaccountactivity);
		initViews();
	}
	private void initViews(){
		((TextView)findViewById(R.id.navigate_title)).setText(R.string.fs_username_password_title);
		findViewById(R.id.navigate_title).setSelected(true);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_navigate_rightok).setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordView = (PasswordStrengthView) findViewById(R.id.et_password1);
		// Caps the typed password at 12 characters, the same as the upper bound of the format
		// check in validate. The confirm field has no such cap here.
		InputFilter[] filters = { new InputFilter.LengthFilter(12) };
		passwordView.passwordEdit.setFilters(filters);
		passwordView.setPasswordInfo(R.string.password_notice_ipc);
		passwordInput = (PasswordInputVisible) findViewById(R.id.piv_pwd);
		confirmEdit = passwordInput.editText;
		confirmEdit.setHint(R.string.fs_username_password_confirm);
	}
	
	private void submit() {
		// Validation must pass before the dialog is shown and the task is queued.
		if (validate()) {
			showLoading(R.string.fs_logining);
			AppState.threadPool.execute(new LoginRunnable(AppState.currentCameraInfo,1, updateTask));
		}

	}
	private boolean validate() {
		boolean result = false;
		String inputUsername = usernameEdit.getText().toString().trim();
		String inputPwd = passwordView.passwordEdit.getText().toString().trim();
		String inputPwd1 = confirmEdit.getText().toString().trim();
			
		// Checks run in order, and only the first failing check shows its toast. Inputs are
		// trimmed, so a field of spaces counts as empty.
		if (inputUsername.equals("")) {
			usernameEdit.requestFocus();
			ToastUtil.showCentered(this, R.string.s_input_camera_username);
		} else if (!inputUsername.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
			usernameEdit.requestFocus();
			ToastUtil.showCentered(this, R.string.s_user_name_err);
		} else if (inputPwd.equals("")) {
			passwordView.passwordEdit.requestFocus();
			ToastUtil.showCentered(this, R.string.s_input_camera_password);
		} else if (!inputPwd.equals(inputPwd1)) {
			passwordView.passwordEdit.requestFocus();
			ToastUtil.showCentered(this, R.string.register_err_pwd_diffrent);
		} else if (!inputPwd.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
			ToastUtil.showTextCentered(this, getResources().getString(R.string.pwd_format_err) + "\"");
		} else if (inputPwd.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+") 
						|| inputPwd.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+") 
							|| inputPwd.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
			ToastUtil.showTextCentered(this, getResources().getString(R.string.s_cloud_pw_strength_weak));
		} else {
			result = true;
		}
		return result;
	}

	private void logoutToMain() {
		// Every activity in AppState.addFlowActivities is finished before MainActivity starts.
		for (Activity temp : AppState.addFlowActivities) {
			temp.finish();
		}
		ActivityUtils.startActivity(this, MainActivity.class, true);
	}
	
	final void showLoading(int msgId) {
		loading = true;
		// The dialog is created once and reused, and the back key listener is attached only when
		// it is created.
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(this, false);
			loadingDialog.setOnKeyListener(new BackKeyListener(this));
		}
		loadingDialog.showLoading(msgId);
		loadingDialog.show();
	}

	final void hideLoading(int tipsMsgId) {
		loading = false;
		if (loadingDialog != null) {
			// Swaps the back key listener for NoOpKeyListener. A tipsMsgId of 0 dismisses the
			// dialog, and any other value shows a failure result with that message.
			loadingDialog.setOnKeyListener(null);
			loadingDialog.setOnKeyListener(new NoOpKeyListener(this));
			if (tipsMsgId != 0) {
				loadingDialog.showConnectResult(false, tipsMsgId);
			} else {
				loadingDialog.dismiss();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			logoutToMain();
			break;
		case R.id.btn_navigate_rightok:
			submit();
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only clears the flag; the dialog is left as it is.
		loading = false;
	}
	
	@Override
	public void onBackPressed() {
		ToastUtil.cancel();
		logoutToMain();
	}
}

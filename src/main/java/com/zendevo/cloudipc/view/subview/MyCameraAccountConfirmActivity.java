/*
 * Asks for a camera account name and password, checks the name, and logs in with a copy of the
 * current camera info that carries the entered credentials. requestTask is rebuilt on each
 * onResume from this activity and callback, so it exists before the OK button can be pressed.
 * showLoading, hideLoading and onConfirm share the loading dialog. Leaving through the navigation
 * button or the back key finishes this activity and the add-flow activities with a slide-out
 * animation. logoutAccount clears the session, stops push, logs out cameras and cancels
 * notifications.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.LoginRunnable;
import com.zendevo.cloudipc.userwidget.ConfirmListener;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

public class MyCameraAccountConfirmActivity extends BaseActivity implements View.OnClickListener, ConfirmListener{
	EditText accountNameEdit;
	EditText passwordEdit;
	/**
	 * Stays null until the first onResume.
	 */
	AccountConfirmHandler2 requestTask;
	/**
	 * Holds the last copy sent for login.
	 */
	Camera account;
	private MessageCallback callback = new AccountConfirmHandler(this);
	Runnable delayedTask = new SaveDeviceInfoTask(this);
	private View okButton;
	private ImageView showPassIcon;
	private boolean passwordVisible;
	private ConnectStatusDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycamera_name_password_confirm);
		initViews();
	}
	private void initViews() {
		((TextView)findViewById(R.id.navigate_title)).setText(R.string.s_user_account);
		findViewById(R.id.navigate_title).setSelected(true);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		okButton = findViewById(R.id.btn_navigate_right_modifyok);
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(this);
		accountNameEdit = (EditText)findViewById(R.id.mycamera_account_name);
		passwordEdit = (EditText)findViewById(R.id.mycamera_account_password);
		passwordEdit.setTypeface(Typeface.SANS_SERIF);
		showPassIcon = (ImageView)findViewById(R.id.iv_show_pass);
		showPassIcon.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		requestTask = new AccountConfirmHandler2(this, callback,this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			// Leaving finishes this activity and every activity in AppState.addFlowActivities.
			for (Activity temp : AppState.addFlowActivities) {
				temp.finish();
			}
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.iv_show_pass:
			// The toggle only acts when the trimmed text is not empty. It flips passwordVisible
			// and switches the input type between a visible password and a masked one.
			if (!TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
				if (!passwordVisible) {
					passwordVisible = !passwordVisible ? true : false;
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordVisible = !passwordVisible ? true : false;
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
				// Changing the input type can move the cursor, so it is put back at the end of the
				// text.
				CharSequence text = passwordEdit.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
			break;
		case R.id.btn_navigate_right_modifyok:
			// Only the username is checked, so an empty password still goes through.
			if (validateInput()) {
				showLoading(getResources().getString(R.string.fs_logining));
				submitAccount();
			}
			break;
		}
	}

	private void submitAccount() {
		// With no current camera info, the dialog opened just before is dismissed and no login is
		// sent.
		if (AppState.currentCameraInfo != null) {
			int type;
			// Type is 1 only when the unique name is exactly the empty string. Any other value,
			// including null, gives 0.
			if ("".equals(AppState.currentCameraInfo.getUniqueName())) {
				type = 1;
			} else {
				type = 0;
			}
			
			String userNameEdit = accountNameEdit.getText().toString().trim();
			String userPwdEdit = passwordEdit.getText().toString().trim();
			// The edits go to the object returned by copy(). The username is stored through
			// setUsername and the password through setPassword.
			account = AppState.currentCameraInfo.copy();
			account.setUsername(userNameEdit);
			account.setPassword(userPwdEdit);
			AppState.threadPool.execute(new LoginRunnable(account, type, requestTask));
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	private boolean validateInput() {
		boolean result = false;
		String userName = accountNameEdit.getText().toString().trim();

		if (TextUtils.isEmpty(userName)) {
			accountNameEdit.requestFocus();
			ToastUtil.showCentered(this, R.string.s_input_camera_username);
		} else if (!userName.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
			accountNameEdit.requestFocus();
			ToastUtil.showCentered(this, R.string.s_user_name_err);
		} else {
			result = true;
		}
		return result;
	}

	void showLoading(String statusText) {
		// Errors while creating or showing the dialog are caught and printed, so they do not end
		// the click handling.
		try {
			if (loadingDialog == null) {
				loadingDialog = new ConnectStatusDialog(this, false);
				// With this activity as the confirm listener, onConfirm dismisses the dialog.
				loadingDialog.setConfirmListener(this);
			}
			loadingDialog.setStatusText(statusText);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onConfirm() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	void hideLoading(int tipsMsgId) {
		if (loadingDialog != null) {
			// Swaps in a listener that ignores keys. A tipsMsgId of 0 dismisses the dialog, and
			// any other value shows a failure result with that message.
			loadingDialog.setOnKeyListener(null);
			loadingDialog.setOnKeyListener(new NoOpKeyListener2(this));
			if (tipsMsgId != 0) {
				loadingDialog.showConnectResult(false, tipsMsgId);
			} else {
				loadingDialog.dismiss();
			}
		}
	}
	final void logoutAccount() {
		UserSession s = UserSession.getInstance();
		s.clear(this);
		CommonUtils.stopPushService();
		CommonUtils.logoutCameras();
        if(CommonUtils.notificationManager!=null){
        	CommonUtils.notificationManager.cancelAll();
        }
	}
	
	@Override
	public void onBackPressed() {
		// Same exit as the left navigation button.
		finish();
		for (Activity temp : AppState.addFlowActivities) {
			temp.finish();
		}
		overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}
}

/*
 * Asks for the camera's login name and password and hands them back to the activity that started
 * this screen for a result. Leaving by the left navigation button, the cancel button or the system
 * back key goes through a confirmation dialog instead of closing directly. The forgotten-password
 * link switches to the reset screen. Only the connect button with a non-empty user name returns
 * RESULT_OK.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.userwidget.PasswordInputVisible;
import com.ipc.ipcamera.thom.R;

public class IPCamera_Add_ModifyAccount extends BaseActivityAdd implements OnClickListener {
	private EditText userInput = null;
	private PasswordInputVisible pwdInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipcamera_add_modifyaccount);
		initViews();
	}

	private void initViews() {

		TextView navigator_title = (TextView) findViewById(R.id.navigate_title);
		navigator_title.setText(R.string.s_user_account);

		userInput = (EditText) findViewById(R.id.et_ipc_user);
		pwdInput = (PasswordInputVisible) findViewById(R.id.et_ipc_pwd);

		pwdInput.setPswHint(R.string.add_camera_ipc_psw_hint);

		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.forget_psw_username).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_conn).setOnClickListener(this);

		TextView tv_findpwd = (TextView) findViewById(R.id.forget_psw_username);
		String tv_findpwdStr = this.getResources().getString(R.string.add_camera_forget);
		SpannableString sp = new SpannableString(tv_findpwdStr);
		// The underline covers the whole localized string so the text reads as a link.
		sp.setSpan(new UnderlineSpan(), 0, tv_findpwdStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_findpwd.setText(sp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			showExitDialog();
			break;
		case R.id.btn_conn:
			String user_string = userInput.getText().toString().trim();

			// Only the user name is required; the password may be empty and is still returned.
			if (TextUtils.isEmpty(user_string)) {
				ToastUtil.showCentered(this, R.string.s_input_camera_username);
				return;
			} else {
				String pwd_string = pwdInput.editText.getText().toString().trim();
				// The caller receives both values as one String array under ipc_user_password:
				// index 0 is the trimmed user name, index 1 the trimmed password.
				String[] strArray = { user_string, pwd_string };

				// With setResult the class named here does not decide delivery; the extras go back
				// to whichever activity started this one for a result.
				Intent intent = new Intent(IPCamera_Add_ModifyAccount.this, IPCCamera_Add_Control.class);
				intent.putExtra("ipc_user_password", strArray);
				setResult(Activity.RESULT_OK, intent);// 回调给startActivityForResult
				finish();

			}

			break;
		case R.id.btn_cancel:
			showExitDialog();
			break;
		case R.id.forget_psw_username:

			Intent intent = new Intent();
			intent.setClass(IPCamera_Add_ModifyAccount.this, IPCamera_Add_Reset.class);
			startActivity(intent);
			// Finishing without setResult makes the waiting caller see RESULT_CANCELED, and the
			// reset screen takes this one's place.
			finish();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/** 退出添加流程提示框 */
	private void showExitDialog() {

		// Reuses the delete confirmation layout and replaces its three texts, so the cancel button
		// means continue adding and the confirm button means give up.
		Dialog dialog = new Dialog(this, R.style.myDialog);
		dialog.setContentView(R.layout.delete_dialog);
		if (dialog != null)
			dialog.show();

		Button cancelButton = (Button) dialog.findViewById(R.id.delete_cancel);
		Button confirmButton = (Button) dialog.findViewById(R.id.delete_ok);
		TextView contentView = (TextView) dialog.findViewById(R.id.tv_delete_title);

		cancelButton.setText(R.string.add_camera_continue);
		confirmButton.setText(R.string.add_camera_give_up);
		contentView.setText(R.string.add_camera_give_up_title);
		cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
		confirmButton.setOnClickListener(new DismissAndFinishClickListener(this, dialog));
	}
}

package com.zendevo.cloudipc.view.subview.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.subview.RegisterFragmentActivity;
import com.ipc.ipcamera.thom.R;

/**
 * First registration step: the email (which is also the account name) and the password twice.
 * Valid input is sent with CloudApi.registerAccount; on success the email is kept in GlobalApp as
 * "register_email" and the second step, RegisterFragment, opens. The typed values stay in the
 * statics while the registration screen is open, so coming back from step 2 shows them again.
 */
public class RegisterFormHolder extends BaseFragment implements OnClickListener {

	public static String area = "";
	public static String account = "";
	public static String password = "";
	public static int type = 0;

	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private ConnectStatusDialog statusDialog;
	RegisterFormHandler handler = new RegisterFormHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.register_1, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((RegisterFragmentActivity) getActivity()).setFragment(this, 0);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.register_register_title);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		// Step 2 takes over the left button, so it is handed back to the activity (finish).
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener((OnClickListener) getActivity());
		emailEdit = (EditText) getActivity().findViewById(R.id.et_register_email);
		passwordEdit = (EditText) getActivity().findViewById(R.id.et_register_pwd);
		confirmEdit = (EditText) getActivity().findViewById(R.id.et_register_pwd_confirm);
		emailEdit.setText(account);
		passwordEdit.setText(password);
		confirmEdit.setText(password);
		getActivity().findViewById(R.id.btn_register_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ToastUtil.cancel();
		CommonUtils.hideSoftKeyboard(getActivity());
		if (v.getId() == R.id.btn_register_next && validateInput()) {
			account = emailEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			area = DomainSuffix.COM.toString();
			if (statusDialog == null) {
				statusDialog = new ConnectStatusDialog(getActivity(), false);
			}
			statusDialog.setStatusText(getString(R.string.register_request_validate));
			statusDialog.show();
			new Thread(new RegisterAccountRunnable(this, account, password)).start();
		}
	}

	/**
	 * The email and password rules of the login and password-reset screens; the first failure is
	 * shown.
	 */
	private boolean validateInput() {
		String email = emailEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();
		if (email.equals("")) {
			ToastUtil.showCentered(getActivity(), R.string.login_email_is_null);
		} else if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
			ToastUtil.showCentered(getActivity(), R.string.s_email_format_err);
		} else if (pwd.equals("")) {
			ToastUtil.showCentered(getActivity(), R.string.forgetpwd_pwd_blank);
		} else if (!pwd.equals(confirmEdit.getText().toString().trim())) {
			ToastUtil.showCentered(getActivity(), R.string.register_err_pwd_diffrent);
		} else if (!pwd.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")) {
			ToastUtil.showCentered(getActivity(), R.string.register_cloud_pw_format_error);
		} else if (pwd.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
				|| pwd.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
				|| pwd.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@$#%^*()_+={}:\"|<>?`\\-;'\\\\,./]+$).+")) {
			ToastUtil.showCentered(getActivity(), R.string.s_cloud_pw_strength_weak);
		} else {
			return true;
		}
		return false;
	}

	final void dismissDialog() {
		if (statusDialog != null) {
			statusDialog.dismiss();
		}
	}

	final void showActivateStep() {
		replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
				R.id.ll_registerfragmentactivity, new RegisterFragment());
	}
}

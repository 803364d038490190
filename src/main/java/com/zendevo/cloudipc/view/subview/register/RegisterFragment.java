/*
 * The registration screen shown after signing up, using the email stored globally under
 * "register_email". Its buttons do three things. One navigates back. One returns to login with the
 * email saved into the session. One resends the activation email on a worker thread. The waiting
 * flag and requestThread are shared with the runnable, cancel listener and handler. A resend sets
 * them. Cancel, onStop or any handled reply clears them. A cleared flag makes the worker drop its
 * reply and lets a new resend start.
 */
package com.zendevo.cloudipc.view.subview.register;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.subview.RegisterFragmentActivity;
import com.ipc.ipcamera.thom.R;

public class RegisterFragment extends BaseFragment implements OnClickListener {
	private final String tag = "Register_2";
	private Button returnLoginButton = null;
	private Button resendButton = null;
	/**
	 * The same runnable instance backs every resend thread.
	 */
	private Runnable requestRunnable;
	RegisterMessageHandler handler;
	/**
	 * True from the moment the dialog is shown until the state is reset. The worker checks it
	 * before reporting.
	 */
	boolean waiting = false;
	String email;
	Thread requestThread = null;
	private ConnectStatusDialog statusDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.register_2, container, false);
	}

	public RegisterFragment() {
		requestRunnable = new RegisterRequestRunnable(this);
		// A Handler made with the no-argument constructor binds to the Looper of the thread
		// constructing the fragment. Replies from the worker are handled there.
		handler = new RegisterMessageHandler(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((RegisterFragmentActivity) getActivity()).setFragment(this, 1);
		initViews();
	}

	private void initViews() {
		email = (String) GlobalApp.getInstance().get("register_email");
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.register_register_title);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		returnLoginButton = (Button) getActivity().findViewById(R.id.btn_register_return_login);
		returnLoginButton.setOnClickListener(this);
		resendButton = (Button) getActivity().findViewById(R.id.btn_resend_regitser_activate_email);
		// Underlines the resend button's text so it reads like a link.
		resendButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		resendButton.setOnClickListener(this);
	}

	/**
	 * Sets waiting before showing the dialog. The cancel listener is attached only when the dialog
	 * is first created.
	 */
	private void showStatusDialog(String statusText) {
		waiting = true;
		if (statusDialog == null) {
			statusDialog = new ConnectStatusDialog(getActivity(), false);
			statusDialog.setCancelListener(new RegisterCancelListener(this));
		}
		statusDialog.setStatusText(statusText);
		statusDialog.show();
	}

	@Override
	public void onStop() {
		// Resetting here means a reply that arrives after the screen stops is dropped by the
		// worker's waiting check.
		resetState();
		super.onStop();
	}

	final void resetState() {
		waiting = false;
		requestThread = null;
		if (statusDialog != null) {
			statusDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// 取消Toast提示
		ToastUtil.cancel();
		// 隐藏软键盘
		CommonUtils.hideSoftKeyboard(getActivity());
		FragmentTransaction transaction = null;
		switch (view.getId()) {
		case R.id.btn_navigate_left:
			transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// Replaces the container's fragment with the one the activity holds at index 1,
			// sliding in from the left.
			this.replaceFromLeft(transaction, R.id.ll_registerfragmentactivity, ((RegisterFragmentActivity) getActivity()).getFragment(1));
			break;
		// 返回登陆
		case R.id.btn_register_return_login:
			// Saves the email as both user id and username with remember-me off. The encrypted
			// email and the flags stored next let the login screen prefill and know it came from
			// registration.
			UserSession session = UserSession.getInstance();
			session.setUserId(email);
			session.setUsername(email);
			session.setRememberMe(false);
			session.saveToPreferences(getActivity());
			GlobalApp.getInstance().put("cacheusername", CodeCipher.encrypt(getActivity(), email));
			GlobalApp.getInstance().put("cacheremberpwd", true);
			GlobalApp.getInstance().put("is_from_register_to_login", true);
			ActivityUtils.startActivityWithExtras(getActivity(), LoginActivity.class, true, null);
			break;
		case R.id.btn_resend_regitser_activate_email:
			// A non-null requestThread means a resend is already running, so repeated taps start
			// only one request until the state is reset.
			if (requestThread == null) {
				showStatusDialog(getString(R.string.register_request_validate));
				requestThread = new Thread(requestRunnable);
				requestThread.start();
			}

			break;

		default:
			break;
		}
	}

}

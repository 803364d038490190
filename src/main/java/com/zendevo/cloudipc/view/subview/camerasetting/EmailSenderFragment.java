/*
 * Edits the camera's outgoing mail settings (server, port, TLS mode, user, password) held in the
 * shared AppState.smtpConfig. The fields are filled from that shared config on each resume and
 * written back into it before every apply. The test button validates and then saves. The confirm
 * button saves, fetches or logs in depending on the camera handle and whether the config is
 * loaded. Background work reports through dispatcher to EmailSenderMessageHandler, whose callbacks
 * start the next step, and result tips fade in and hide after 5 seconds. Server addresses already
 * used are remembered in shared preferences and offered in a drop-down list.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SMTPConfig;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.EmailSenderAdapter;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.task.GetSMTPConfigRunnable;
import com.zendevo.cloudipc.task.SmtpConfigApplyRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class EmailSenderFragment extends BaseFragment implements OnClickListener, OnFocusChangeListener {
	private View emailSenderView;
	ListView serverList;
	ConnectStatusDialog progressDialog = null;
	EditText serverEdit = null;
	EditText portEdit = null;
	private Button tlsButton = null;
	EditText userEdit = null;
	EditText passwordEdit = null;
	PopupWindow tlsPopup = null;

	/**
	 * Used both as the result target handed to background tasks and to schedule hideTipRunnable.
	 */
	WeakFragmentHandler2 dispatcher;
	private MessageCallback messageHandler;
	private SharedPreferences prefs;
	/**
	 * Set by saveConfig just before an apply; the handler assigns it back to AppState.smtpConfig
	 * on failure and clears it on success.
	 */
	SMTPConfig pendingConfig = null;
	/**
	 * Set true after a successful apply and false after a failed one by the message handler.
	 */
	boolean saving = false;
	/**
	 * True from the test button until a 10180 callback; on a successful apply it makes the handler
	 * start the test instead of reporting success.
	 */
	boolean testing = false;
	View tipView;

	private ImageView resultIcon;// 设置图标
	private TextView resultText;
	private TextView resultReason;

	/**
	 * Reapplied after every background change, since setting a background resource replaces the
	 * view's padding with the drawable's own.
	 */
	int textPadding;

	/**
	 * Display labels indexed directly by the config's tls value in fillInputs.
	 */
	private String[] tlsOptions;

	EmailSenderAdapter serverAdapter;

	/**
	 * Handlers are built at construction so they exist before any view or background task needs
	 * them.
	 */
	public EmailSenderFragment() {
		messageHandler = new EmailSenderMessageHandler(this);
		dispatcher = new WeakFragmentHandler2(messageHandler, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.alert_email_sender, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initViews must run first: initServerList uses prefs and serverList, which it assigns.
		initViews();

		initServerList();
	}

	private void initViews() {
		// Holds the remembered server list under the key email_server_address.
		prefs = getActivity().getSharedPreferences("cloudipc", Context.MODE_PRIVATE);

		textPadding = getResources().getDimensionPixelSize(R.dimen.textview_margin_left);
		TextView textView = (TextView) getActivity().findViewById(R.id.navigate_title);
		textView.setText(R.string.alert_email_sender);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_navigate_right_modifyok).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.btn_navigate_right_modifyok).setOnClickListener(this);
		getActivity().findViewById(R.id.alert_email_test).setOnClickListener(this);

		serverEdit = (EditText) this.getActivity().findViewById(R.id.et_sender_server);
		portEdit = (EditText) this.getActivity().findViewById(R.id.et_sender_port);
		serverList = (ListView) this.getActivity().findViewById(R.id.lv_tip);
		emailSenderView = getActivity().findViewById(R.id.alert_email_sender);
		emailSenderView.setOnClickListener(this);
		tlsButton = (Button) this.getActivity().findViewById(R.id.email_sender_tls);
		tlsButton.setOnClickListener(this);
		userEdit = (EditText) this.getActivity().findViewById(R.id.et_sender_user);
		passwordEdit = (EditText) this.getActivity().findViewById(R.id.et_sender_psw);

		tlsOptions = getActivity().getResources().getStringArray(R.array.tls);

		serverEdit.setPadding(textPadding, 0, 0, 0);
		userEdit.setPadding(textPadding, 0, 0, 0);

		// A click opens the suggestion list even when the field already has focus; onFocusChange
		// covers the first focus.
		serverEdit.setOnClickListener(this);

		serverEdit.setOnFocusChangeListener(this);
		portEdit.setOnFocusChangeListener(this);
		userEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);

		tipView = getActivity().findViewById(R.id.ll_set_result);
		resultIcon = (ImageView) getActivity().findViewById(R.id.iv_set_result);
		resultText = (TextView) getActivity().findViewById(R.id.tv_set_result);
		resultReason = (TextView) getActivity().findViewById(R.id.tv_set_result_reason);

		// Each watcher clears its field's error background as soon as the user edits it.
		serverEdit.addTextChangedListener(new ServerTextWatcher(this));
		portEdit.addTextChangedListener(new PortTextWatcher(this));
		userEdit.addTextChangedListener(new UserTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	/**
	 * Seeds the remembered list with three preset hosts and the current server, then shows it.
	 * saveServerAddress skips entries already stored, so repeating this on each creation adds no
	 * duplicates, and since each new entry goes first, an unseen current server ends up on top.
	 */
	private void initServerList() {
		saveServerAddress(AppConstants.yahooSmtpHost);
		saveServerAddress(AppConstants.liveSmtpHost);
		saveServerAddress(AppConstants.gmailSmtpHost);

		if (AppState.smtpConfig != null) {
			String server = AppState.smtpConfig.server;
			// The text "null" counts as no server here, as it does in saveConfig and the handler.
			if (!TextUtils.isEmpty(server) && !"null".equals(server)) {
				saveServerAddress(server);
			}
		}

		// 设置适配器
		serverAdapter = new EmailSenderAdapter(getActivity(), loadSavedServers());
		serverList.setAdapter(serverAdapter);
		serverList.setOnItemClickListener(new ServerItemClickListener(this));
	}

	/**
	 * Builds a full-screen popup holding three TLS choices and a backdrop item, each routed back
	 * to onClick, which records the choice and dismisses.
	 */
	private void showTlsPopup() {
		LayoutInflater layoutInflater = null;
		if (null == layoutInflater) {
			layoutInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View view = layoutInflater.inflate(R.layout.drop_down_item_email, null, true);
		if (null != view) {
			tlsPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		tlsPopup.setAnimationStyle(R.style.animFade);
		tlsPopup.setOutsideTouchable(true);
		tlsPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_black_tran));
		tlsPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.email_tls_null).setOnClickListener(this);
		view.findViewById(R.id.email_tls_tls).setOnClickListener(this);
		view.findViewById(R.id.email_tls_starttls).setOnClickListener(this);
		tlsPopup.showAtLocation((View) getActivity().findViewById(R.id.alert_email_sender), Gravity.CENTER, 0, 0);
		view.findViewById(R.id.email_tls_item).setOnClickListener(this);
	}

	/**
	 * Clearing the field lets the next showTlsPopup build a fresh popup; with nothing shown this
	 * does nothing.
	 */
	final void dismissTlsPopup() {
		if (tlsPopup != null) {
			tlsPopup.dismiss();
			tlsPopup = null;
		}
	}

	@Override
	@SuppressLint("CommitTransaction")
	public void onClick(View v) {
		// Nearly every branch first collapses the server suggestion list, so tapping elsewhere
		// closes it.
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				// Back closes an open suggestion list first; only a back press with the list
				// hidden leaves for the alert email settings screen.
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				} else {
					replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity, new AlertEmailSettingFragment());
				}
				break;
			case R.id.alert_email_sender:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				break;
			case R.id.et_sender_server:
				serverList.setVisibility(View.VISIBLE);
				break;
			case R.id.email_sender_tls:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				showTlsPopup();
				break;
			case R.id.alert_email_test:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				// Validation stops here on the first bad field. The apply comes first; the handler
				// starts the real test only after it succeeds.
				if (validateInputs()) {
					testing = true;
					showProgress(R.string.email_testing);
					saveConfig();
				}
				break;
			case R.id.email_tls_item:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				dismissTlsPopup();
				break;
			// These three items set the button label and, when the config is loaded, tls to 0, 1
			// or 2; saveConfig derives tls from the label again anyway.
			case R.id.email_tls_null:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				tlsButton.setText(R.string.email_tls_null);
				if (AppState.smtpConfig != null) {
					AppState.smtpConfig.tls = 0;
				}
				dismissTlsPopup();
				break;
			case R.id.email_tls_tls:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				tlsButton.setText(R.string.email_tls_tls);
				if (AppState.smtpConfig != null) {
					AppState.smtpConfig.tls = 1;
				}
				dismissTlsPopup();
				break;
			case R.id.email_tls_starttls:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				tlsButton.setText(R.string.email_tls_starttls);
				if (AppState.smtpConfig != null) {
					AppState.smtpConfig.tls = 2;
				}
				dismissTlsPopup();
				break;
			// Confirm skips validateInputs. With a live handle it saves when the config is loaded,
			// otherwise fetches it first; without one it starts a new login whose outcome arrives
			// through dispatcher.
			case R.id.btn_navigate_right_modifyok:
				if (serverList.isShown()) {
					serverList.setVisibility(View.GONE);
				}
				if (isCameraConnected()) {
					if (AppState.smtpConfig != null) {
						showProgress(R.string.alert_email_info_setting);
						saveConfig();
					} else {
						fetchConfig();
					}
				} else {
					testConnection();
				}
				break;
		}
	}

	/**
	 * Maps each listed code to its own reason text; any other code gets the generic test failure.
	 * hide is false, so the headline shows above the reason.
	 */
	void showTestError(int errcode) {
		if (errcode == 68) {// 点击菜单SMTP测试时，输入错误的smtp服务器地址
			showResult(false, false, R.string.smtp_test_fail_server);
		} else if (errcode == 77) {
			showResult(false, false, R.string.smtp_test_fail_user_pass);
		} else if (errcode == 75) {
			showResult(false, false, R.string.smtp_test_fail_port);
		} else if (errcode == 74) {
			showResult(false, false, R.string.smtp_test_fail_server_protocal);
		} else if (errcode == 69) {
			showResult(false, false, R.string.smtp_test_fail_server_unexist);
		} else if (errcode == 78) {
			showResult(false, false, R.string.s_firmware_net_err);
		} else if (errcode == 65) {
			showResult(false, false, R.string.smtp_test_fail_input_error);
		} else if (errcode == 76) {
			showResult(false, false, R.string.smtp_test_fail_IO);
		} else {
			showResult(false, false, R.string.email_test_fail);
		}
	}

	/**
	 * Checks trimmed server, then user, then password, and stops at the first bad one. That field
	 * gets the error background and the tip shows only its reason, with the headline hidden. Port
	 * is not checked. Example: "smtp.mail.com" passes the server pattern; "smtp mail" fails on the
	 * space.
	 */
	private boolean validateInputs() {
		boolean validated = true;

		String server = serverEdit.getText().toString().trim();
		String user = userEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(server) || !server.matches("[0-9a-zA-Z\\-_@.]{1,}")) {
			serverEdit.setBackgroundResource(R.drawable.edit_bg_error);
			serverEdit.setPadding(textPadding, 0, 0, 0);
			showResult(true, false, R.string.email_server_address_wrong_format);
			validated = false;
		} else if (TextUtils.isEmpty(user) || !isValidEmail(user) || !user.matches("[0-9a-zA-Z\\-_@.$*]{1,63}")) {
			userEdit.setBackgroundResource(R.drawable.edit_bg_error);
			userEdit.setPadding(textPadding, 0, 0, 0);
			showResult(true, false, R.string.email_user_wrong_format);
			validated = false;
		} else if (TextUtils.isEmpty(password) || !password.matches("[0-9a-zA-Z~!@#*()_{}:\"|<>?`\\-;'\\,./]{1,16}")) {
			passwordEdit.setBackgroundResource(R.drawable.edit_bg_error);
			passwordEdit.setPadding(textPadding, 0, 0, 0);
			showResult(true, false, R.string.email_pwd_wrong_format);
			validated = false;
		}

		return validated;
	}

	/**
	 * Local part needs at least two letters or digits, with single separators only between them.
	 * Domain is one or more labels each ending in a dot, allowing one inner hyphen, then a
	 * letters-only top level of two or more characters. Any exception counts as invalid.
	 */
	private boolean isValidEmail(String email) {
		boolean validated = false;

		try {
			Pattern p = Pattern.compile("^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			Matcher m = p.matcher(email);
			validated = m.matches();
		} catch (Exception e) {
			validated = false;
		}

		return validated;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Shown again here because onStop hides the confirm button.
		getActivity().findViewById(R.id.btn_navigate_right_modifyok).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.btn_navigate_right_modifyok).setOnClickListener(this);

		// The root view takes focus so the key listener set next receives key events; fields are
		// then refilled from the shared config on every return.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new SenderSettingKeyListener(this));

		fillInputs();
	}

	/**
	 * Copies only fields holding a value: a port or tls of -1 and empty strings leave the current
	 * text. tls 0, 1 and 2 pick the labels in array order.
	 */
	final void fillInputs() {
		if (AppState.smtpConfig != null) {
			if (!TextUtils.isEmpty(AppState.smtpConfig.server)) {
				serverEdit.setText(AppState.smtpConfig.server);
			}

			if (AppState.smtpConfig.port != -1) {
				portEdit.setText(Integer.toString(AppState.smtpConfig.port));
			}

			if (AppState.smtpConfig.tls != -1) {
				tlsButton.setText(tlsOptions[AppState.smtpConfig.tls]);
			}

			if (!TextUtils.isEmpty(AppState.smtpConfig.user)) {
				userEdit.setText(AppState.smtpConfig.user);
			}

			if (!TextUtils.isEmpty(AppState.smtpConfig.password)) {
				passwordEdit.setText(AppState.smtpConfig.password);
			}
		}
	}

	/**
	 * Asks the SDK about the current camera's login handle; only return values 2 and 4 count as
	 * connected.
	 */
	@SuppressLint("UseValueOf")
	private boolean isCameraConnected() {
		Integer state = new Integer(-1);
		int ret = FosSdkJNI.CheckHandle(AppState.currentCameraInfo.getLoginHandle(), state);
		return (ret == 2) || (ret == 4);
	}

	/**
	 * The login runs on its own thread and reports through dispatcher to the message handler.
	 */
	private void testConnection() {
		showProgress(R.string.s_conncting);
		LoginThread thread = new LoginThread(AppState.currentCameraInfo, 1, dispatcher);
		thread.start();
	}

	/**
	 * Runs on the shared pool; the handler's 10178 success callback then calls saveConfig.
	 */
	final void fetchConfig() {
		showProgress(R.string.alert_email_info_getting);
		AppState.threadPool.submit(new GetSMTPConfigRunnable(AppState.currentCameraInfo, dispatcher));
	}

	/**
	 * Writes the on-screen values into AppState.smtpConfig in place, so the shared config must be
	 * loaded. Empty port becomes 25; a non-numeric one makes parseInt throw NumberFormatException.
	 * TLS follows the button label: "TLS" gives 1, "STARTTLS" 2, anything else 0. Receiver and
	 * sender that are null or the text "null" become empty strings.
	 */
	final void saveConfig() {
		// Kept for the handler's failure callback, which assigns it back to AppState.smtpConfig.
		pendingConfig = AppState.smtpConfig;

		// 发件服务器
		AppState.smtpConfig.server = serverEdit.getText().toString().trim();
		// 端口地址
		String port = portEdit.getText().toString().trim();
		if (TextUtils.isEmpty(port)) {
			AppState.smtpConfig.port = 25;
		} else {
			AppState.smtpConfig.port = Integer.parseInt(port);
		}
		// 是否TLS安全连接
		String tls = tlsButton.getText().toString();
		if (tls.equals("TLS")) {
			AppState.smtpConfig.tls = 1;
		} else if (tls.equals("STARTTLS")) {
			AppState.smtpConfig.tls = 2;
		} else
			AppState.smtpConfig.tls = 0;
		// 发件邮箱
		AppState.smtpConfig.user = userEdit.getText().toString().trim();
		// 密码
		AppState.smtpConfig.password = passwordEdit.getText().toString().trim();
		AppState.smtpConfig.reciever = AppState.smtpConfig.reciever == null || AppState.smtpConfig.reciever.equals("null") ? "" : AppState.smtpConfig.reciever;
		AppState.smtpConfig.sender = AppState.smtpConfig.sender == null || AppState.smtpConfig.sender.equals("null") ? "" : AppState.smtpConfig.sender;

		// The outcome comes back through dispatcher, where the testing flag decides whether a test
		// follows.
		AppState.threadPool.submit(new SmtpConfigApplyRunnable(AppState.currentCameraInfo, dispatcher, AppState.smtpConfig, true, false));
	}

	/**
	 * Same mapping as saveConfig without the port default, so an empty or non-numeric port throws
	 * NumberFormatException. It edits and returns the shared config object itself.
	 */
	final SMTPConfig buildConfigFromInputs() {
		SMTPConfig config = AppState.smtpConfig; // other fields should have
													// already been loaded

		config.server = serverEdit.getText().toString().trim();
		config.port = Integer.parseInt(portEdit.getText().toString().trim());

		String tls = tlsButton.getText().toString();
		if (tls.equals("TLS")) {
			config.tls = 1;
		} else if (tls.equals("STARTTLS")) {
			config.tls = 2;
		} else {
			config.tls = 0;
		}

		config.user = userEdit.getText().toString().trim();
		config.password = passwordEdit.getText().toString().trim();

		return config;
	}

	/**
	 * One dialog is reused for the fragment's lifetime; each call re-arms the cancel listener
	 * because updateProgress replaces it.
	 */
	private void showProgress(int resourceId) {
		if (progressDialog == null) {
			progressDialog = new ConnectStatusDialog(getActivity(), false);
		}

		progressDialog.setOnKeyListener(new SenderSettingCancelListener(this));
		progressDialog.showLoading(resourceId);
		progressDialog.show();
	}

	/**
	 * 0 closes the dialog; any other value is shown in it as a failed connection result. Does
	 * nothing if no dialog was ever created.
	 */
	final void updateProgress(int result) {
		if (progressDialog != null) {
			progressDialog.setOnKeyListener(new NoOpKeyListener(this));

			if (result == 0) {
				progressDialog.dismiss();
			} else {
				progressDialog.showConnectResult(false, result);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Guarded because getActivity can return null once the fragment is detached.
		if (getActivity() != null)
			getActivity().findViewById(R.id.btn_navigate_right_modifyok).setVisibility(View.GONE);
	}

	/**
	 * Always closes the progress dialog first. On success the headline is the given text and the
	 * reason line hides; on failure the headline is the generic test failure and the given text
	 * goes to the reason line. hide removes the headline, as for input format errors.
	 */
	void showResult(boolean hide, boolean success, int resourceID) {
		updateProgress(0);

		if (success) {
			resultIcon.setBackgroundResource(R.drawable.config_ok);
			resultText.setText(getResources().getString(resourceID));
			resultReason.setVisibility(View.GONE);
		} else {
			resultIcon.setBackgroundResource(R.drawable.config_fail);
			resultText.setText(getResources().getString(R.string.email_test_fail));
			resultReason.setVisibility(View.VISIBLE);
			resultReason.setText(getResources().getString(resourceID));
		}

		if (hide) {
			resultText.setVisibility(View.GONE);
		} else {
			resultText.setVisibility(View.VISIBLE);
		}

		showView(tipView);
	}

	/**
	 * Losing focus restores a field's normal background, clearing any error mark; gaining focus
	 * opens the suggestion list for the server field and closes it for the others.
	 */
	@Override
	public void onFocusChange(View view, boolean isfocus) {
		switch (view.getId()) {
			case R.id.et_sender_server:
				if (!isfocus) {
					serverEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
					serverEdit.setPadding(textPadding, 0, 0, 0);
				} else {
					serverList.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.et_sender_port:
				if (!isfocus) {
					portEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
					portEdit.setPadding(textPadding, 0, 0, 0);
				} else {
					serverList.setVisibility(View.GONE);
				}
				break;
			case R.id.et_sender_user:
				if (!isfocus) {
					userEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
					userEdit.setPadding(textPadding, 0, 0, 0);
				} else {
					serverList.setVisibility(View.GONE);
				}
				break;
			case R.id.et_sender_psw:
				if (!isfocus) {
					passwordEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
					passwordEdit.setPadding(textPadding, 0, 0, 0);
				} else {
					serverList.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Attaches a 500 ms fade-out and marks the view GONE.
	 */
	void hideView(View view) {
		AlphaAnimation alphaAni = new AlphaAnimation(1f, 0f);
		alphaAni.setDuration(500);
		view.setAnimation(alphaAni);
		view.setVisibility(View.GONE);
	}

	/**
	 * A single instance, so showView can cancel a pending hide by identity before posting again.
	 */
	public Runnable hideTipRunnable = new HideTipRunnable(this);

	private void showView(View view) {
		AlphaAnimation alphaAni = new AlphaAnimation(0f, 1f);
		alphaAni.setDuration(500);
		view.setAnimation(alphaAni);
		view.setVisibility(View.VISIBLE);

		// Cancelling first restarts the timer: two tips shown in quick succession stay up 5
		// seconds after the latest one.
		dispatcher.removeCallbacks(hideTipRunnable);
		dispatcher.postDelayed(hideTipRunnable, 5000);
	}

	/**
	 * Stored newest first as "a,b," with a trailing comma. Prefixing a comma lets each entry match
	 * as ",name,", so "mail.x.com" is not found inside "smtp.mail.x.com". Example: stored "b," and
	 * saving "a" finds no ",a," in ",b,", so "a,b," is written. commit writes synchronously.
	 */
	void saveServerAddress(String server) {
		String addresses = prefs.getString("email_server_address", "");
		if (!("," + addresses).contains("," + server + ",")) {
			StringBuilder builder = new StringBuilder(addresses);
			builder.insert(0, server + ",");
			prefs.edit().putString("email_server_address", builder.toString()).commit();
		}
	}

	/**
	 * Empty pieces are dropped, so the trailing comma or an unset preference yields no blank rows;
	 * order stays newest first.
	 */
	final ArrayList loadSavedServers() {
		String addresses = prefs.getString("email_server_address", "");
		String[] serverAddressList = addresses.split(",");
		ArrayList list = new ArrayList();
		for (int i = 0; i < serverAddressList.length; i++) {
			if (!TextUtils.isEmpty(serverAddressList[i])) {
				list.add(serverAddressList[i]);
			}
		}

		return list;
	}
}

/*
 * Login screen for the cloud account. It checks the email and password, shows a progress dialog
 * and starts a login thread, and gets results back as Messages that LoginMessageHandler passes to
 * handleMessage. A login reply (arg1 0 or 1) is written into UserSession and preferences, then
 * MainActivity replaces this screen. With no cached domain suffix, a zone lookup runs first, and
 * its reply (arg1 16) starts the actual login. loginThread acts as the busy flag: attemptLogin
 * does nothing while it is set, and hideProgress clears it.
 */
package com.zendevo.cloudipc.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.api.ApiUrls;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.extend.CameraAdapter;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.CloudServerInfoTask;
import com.zendevo.cloudipc.task.LoginFosCloudRunnable;
import com.zendevo.cloudipc.task.ZoneInfoRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.userwidget.EmailInput;
import com.zendevo.cloudipc.userwidget.PassWordInput;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.PrefsUtils;
import com.zendevo.cloudipc.view.subview.ForgetPwdFragmentActivity;
import com.zendevo.cloudipc.view.subview.RegisterFragmentActivity;
import com.zendevo.cloudipc.view.subview.register.RegisterFormHolder;
import com.ipc.ipcamera.thom.R;

import lib.json.CgiResult;
import lib.json.JsonException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// 输入框
	private EmailInput emailInput = null;
	private PassWordInput passwordInput = null;
	private CheckedTextView rememberCheckBox = null;

	private Button loginButton = null;
	private Button registerButton = null;
	private Button forgetButton = null;

	private ConnectStatusDialog progressDialog = null;
	/**
	 * Account captured when a login starts; handleMessage stores it in UserSession when the reply
	 * arrives, so it must be set before then.
	 */
	private String username = "";
	private String password = "";

	/**
	 * Non-null while a login thread is in flight; attemptLogin ignores presses until hideProgress
	 * resets it to null.
	 */
	Thread loginThread = null;
	/**
	 * Created with the activity, so login threads and the third-party binder all post to one
	 * handler on the main thread.
	 */
	private LoginMessageHandler handler = new LoginMessageHandler(this);

	// 第三方登录
	private ThirdLoginButtonsBinder thirdLoginBinder;
	private LinearLayout thirdPartyLayout; // 第三方登录区域

	/**
	 * initViews must run first because restoreRememberedLogin fills the inputs it looks up. The
	 * third-party binder shares the handler, so its results arrive here too.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loginactivity);
		this.initViews();
		this.saveVersion();

		// 支持第三方登录
		thirdLoginBinder = new ThirdLoginButtonsBinder(this, handler);
		thirdLoginBinder.setCallback(new LoginThirdPartyCallback(this));
	}

	// 供消息处理器调用
	static void dispatchMessage(LoginActivity activity, Message message) {
		activity.handleMessage(message);
	}

	/**
	 * 登录请求回调方法
	 * 
	 * @param message
	 */
	void handleMessage(Message message) {
		// arg1 selects the reply kind: 0 is a normal login, 1 a third-party login and 16 an
		// account zone check. Other values are ignored.
		switch (message.arg1) {
		case 0: // 登录请求回调
			// 保存账号
			UserSession session = UserSession.getInstance();
			session.setUsername(this.username);
			handleLoginResponse(message.obj);
			break;
		case 1: // 第三方登录
			// For a third-party login, the account name comes from the binder, not from the email
			// field.
			this.username = thirdLoginBinder.getAccount();
			handleLoginResponse(message.obj);
			break;
		case 16: // 检验账号
			try {
				CgiResult jo = ((CgiResult) message.obj).getObject("data");

				// With an exists key present, a status of 1 turns the zone string into the domain
				// suffix. That suffix is saved, used to set the language and passed to the login
				// thread. Any other status posts message 1309, and a missing key posts 1300.
				if (jo.has("exists")) {
					int exists = jo.getInt("status");

					if (exists == 1) {
						String area = jo.getString("zone");
						DomainSuffix domainSuffix = DomainSuffix
								.fromString(area);

						UserSession.getInstance().setDomainSuffix(domainSuffix);

						// 保存到数据库
						CameraDb.saveAccountInfo(this);

						CommonUtils.setLanguage(LoginActivity.this,
								domainSuffix); // 设置语言

						// 登录
						this.loginThread = new Thread(
								new LoginFosCloudRunnable(this,
										UserSession.getInstance().getUserId(),
										this.password, domainSuffix, this.handler));
						this.loginThread.start();

					} else {
						handler.sendEmptyMessage(1309);
					}

				} else { // 检验账号失败
					handler.sendEmptyMessage(1300);
				}

			} catch (JsonException e) {
			}

			break;
		}
	}

	/**
	 * 处理登录结果
	 * 
	 * @param response
	 */
	private void handleLoginResponse(Object response) {
		try {
			// Missing fields fall back to defaults: empty strings for the three token fields, -1
			// for expiresIn and "0" for betaStatus.
			CgiResult jo = ((CgiResult) response).getObject("data");

			String openId = jo.isNull("openId") ? "" : jo.getString("openId"); // openId
			String accessToken = jo.isNull("accessToken") ? "" : jo
					.getString("accessToken"); // accessToken
			String refreshToken = jo.isNull("refreshToken") ? "" : jo
					.getString("refreshToken"); // refreshToken
			int expiresIn = jo.isNull("expiresIn") ? -1 : jo
					.getInt("expiresIn"); // expiresIn
			String betaStatus = jo.isNull("betaStatus") ? "0" : jo
					.getString("betaStatus"); // betaStatus

			// The parsed values go into the session through the setters below; remember-me is
			// forced on, and the session is saved to preferences.
			UserSession session = UserSession.getInstance();

			session.setUserId(this.username);
			session.setPassword(openId);
			session.setPhone(accessToken);
			session.setArea(refreshToken);
			session.setLoginType(expiresIn);
			session.setRememberMe(true);
			session.setLanguage(betaStatus);
			session.saveToPreferences(this);

		} catch (JsonException e) {
		}

		// This runs even after a caught JsonException, so any parsed reply leads on to
		// MainActivity.
		CameraDb.queryAccountInfo(this, this.username);
		AppState.threadPool.submit(new CloudServerInfoTask(LoginActivity.this,
				null));

		// 加载完成之后进入“我的设备”
		this.navigateToMain();
	}

	/**
	 * hideProgress also clears loginThread. finish takes the login screen off the back stack, so
	 * Back in MainActivity does not return here.
	 */
	private void navigateToMain() {
		hideProgress();

		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Flags stored in GlobalApp decide whether the cached account replaces the fields; a missing
	 * flag counts as false.
	 */
	protected void onResume() {
		super.onResume();
		// 停止推送服务
		CommonUtils.stopPushService();

		rememberCheckBox.setText(getResources().getText(R.string.login_remberpwd));

		// Set on every resume, before any login, so CameraAdapter reloads after a login.
		CameraAdapter.needsInitialLoad = true;
		Boolean isFromRegisterToLogin = (Boolean) GlobalApp.getInstance().get(
				"is_from_register_to_login");
		Boolean isFromForgetPwdToLogin = (Boolean) GlobalApp.getInstance().get(
				"is_from_forget_pwd_to_login");
		isFromRegisterToLogin = (isFromRegisterToLogin == null ? false
				: isFromRegisterToLogin);
		isFromForgetPwdToLogin = (isFromForgetPwdToLogin == null ? false
				: isFromForgetPwdToLogin);

		// 判断是否注册或者忘记密码，如是，进行加载缓存的账户名和是否记住密码的标识
		if (isFromRegisterToLogin || isFromForgetPwdToLogin) {

			String cacheUsername = (String) GlobalApp.getInstance().get(
					"cacheusername");

			// 账号自动填写
			emailInput.editText.setText(CodeCipher.decrypt(this, cacheUsername));
			// cacheremberpwd is unboxed directly, so it must be present whenever either flag is
			// true.
			Boolean cacheRemberPwd = (Boolean) GlobalApp.getInstance().get(
					"cacheremberpwd");

			// The password field is cleared even when remember-password is restored as checked.
			passwordInput.editText.setText(""); // 清空密码框

			if (cacheRemberPwd)
				rememberCheckBox.setChecked(true);
			else
				rememberCheckBox.setChecked(false);
		}

	}

	/**
	 * 初始化
	 */
	private void initViews() {
		emailInput = (EmailInput) findViewById(R.id.ei_username);
		passwordInput = (PassWordInput) findViewById(R.id.pi_pwd);
		rememberCheckBox = (CheckedTextView) findViewById(R.id.chk_rember);

		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_register);
		forgetButton = (Button) findViewById(R.id.btn_forget);

		// 第三方登录部分
		thirdPartyLayout = (LinearLayout) findViewById(R.id.ll_login_third_party);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		rememberCheckBox.setOnClickListener(this);

		// The server host is chosen once here, before any login thread reads AppState.serverHost.
		AppState.serverHost = ApiUrls.server();

		thirdPartyLayout.setVisibility(View.GONE);

		this.restoreRememberedLogin();

	}

	/**
	 * 加载记住密码设置
	 */
	private void restoreRememberedLogin() {
		// 读取配置
		String cloudusername = CodeCipher.decrypt(this, PrefsUtils
				.getStringPref(this, "cloudusername", ""));
		emailInput.editText.setText(cloudusername);

		// 判断是否需要加载密码
		boolean isRemberPwd = PrefsUtils.getBooleanPref(this,
				"cloudremberpwd", false);

		if (isRemberPwd) {
			String cloudpwd = CodeCipher.decrypt(this, PrefsUtils
					.getStringPref(this, "cloudpwd", ""));
			passwordInput.editText.setText(cloudpwd);
			rememberCheckBox.setChecked(true);
		} else {
			passwordInput.editText.setText("");
			rememberCheckBox.setChecked(false);
		}
	}

	/**
	 * 保存当前版本
	 */
	private void saveVersion() {
		// Stores the installed version code under lastversion in the same cloudipc preferences
		// used for credentials.
		SharedPreferences sp = this.getSharedPreferences(
				"cloudipc", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int version = DeviceInfo.getVersionCode(this);

		editor.putInt("lastversion", version);
		editor.commit();
	}

    private void attemptLogin() {
        // The checks run in order, and the password check is skipped when the email fails, so only
        // one toast shows.
        if (this.checkEmail() && this.checkPassword()) {
            if (this.loginThread == null) {
                this.showProgress(getString(R.string.fs_logining));
                // Saving before the fields are read stores exactly what was typed, encrypted, even
                // if the login later fails.
                this.saveLoginState();

                this.username = emailInput.editText.getText().toString().trim();
                this.password = passwordInput.editText.getText().toString().trim();

                UserSession.getInstance().setUserId(this.username);
                // The domain suffix is read after the account info for this user has been queried,
                // and it decides the branch below.
                CameraDb.queryAccountInfo(this, this.username);
                DomainSuffix domainSuffix = UserSession.getInstance().getDomainSuffix();

                if (domainSuffix != null) {
                    // 如果本地库里面有缓存的服务器地址，不需要根据账号查域名
                    CommonUtils.setLanguage(getApplicationContext(), domainSuffix);
                    this.loginThread = new Thread(new LoginFosCloudRunnable(this, this.username, this.password, DomainSuffix.COM, this.handler));
                    this.loginThread.start();
                } else {
                    // 本地没有缓存的服务器地址，根据账号查域名,然后登录
                    new Thread(new ZoneInfoRunnable(this, this.username, this.handler)).start();
                }
            }
        }
    }

	/**
	 * The pattern needs word characters, an @, a domain, then at least one dot and a suffix. For
	 * example, a bare name@host fails because nothing follows a dot after the domain.
	 */
	private boolean checkEmail() {
		boolean retbool = false;
		String username = emailInput.editText.getText().toString().trim();
		if (username.equals("")) {
			emailInput.editText.requestFocus();
			ToastUtil.show(this, R.string.login_email_is_null);
		} else if (!username
				.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
			emailInput.editText.requestFocus();
			ToastUtil.show(this, R.string.s_email_format_err);
		} else {
			retbool = true;
		}

		return retbool;
	}

	private boolean checkPassword() {
		boolean retbool = false;
		String password = passwordInput.editText.getText().toString().trim();
		if (password.equals("")) {
			passwordInput.editText.requestFocus();
			ToastUtil.show(this, R.string.login_input_pwd);
		} else {
			retbool = true;
		}

		return retbool;
	}

	/**
	 * The dialog is created once and reused; only its status text changes between calls.
	 */
	private void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ConnectStatusDialog(this, false);
			// 取消对话框处理
			progressDialog
					.setCancelListener(new LoginFieldResetListener(this));
		}
		progressDialog.setStatusText(message);
		progressDialog.show();
	}

	/**
	 * Clearing loginThread here is what lets attemptLogin start a new login after a reply or after
	 * onStop.
	 */
	final void hideProgress() {
		// 线程置空
		this.loginThread = null;
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 提示对话框
			this.showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * OK goes to LoginCancelListener and Cancel to LoginNoOpListener; a new dialog is built on
	 * each Back press.
	 */
	private void showExitDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(getResources().getString(R.string.s_exit_title));
		dialogBuilder.setMessage(getResources().getString(
				R.string.s_exit_message));

		dialogBuilder.setPositiveButton(
				getResources().getString(R.string.s_ok),
				new LoginCancelListener(this));

		dialogBuilder.setNegativeButton(
				getResources().getString(R.string.s_cancel),
				new LoginNoOpListener(this));

		Dialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * 登录单击
	 */
	public void onClick(View view) {
		// Any pending toast is cleared before the click is handled, so an old validation message
		// does not linger.
		ToastUtil.cancel();

		switch (view.getId()) {
		case R.id.btn_login: // 登录
			this.attemptLogin();
			break;
		case R.id.chk_rember: // 记住密码
			// CheckedTextView does not toggle itself on click, so the state is flipped by hand
			// here.
			rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
		
			break;
		case R.id.btn_register: // 注册
            // The shared register form and the saved zone text are reset so registration always
            // starts blank.
            RegisterFormHolder.area = "";
            RegisterFormHolder.account = "";
            RegisterFormHolder.password = "";
            RegisterFormHolder.type = 0;
            PrefsUtils.savePreferences(this, new String[] {
                    "register_btn_text_zone"
            }, new Object[] {
                ""
            });
            Intent intent = new Intent();
            intent.setClass(this, RegisterFragmentActivity.class);
            this.startActivity(intent);
			break;
		case R.id.btn_forget: // 忘记密码
			// 保存到缓存
			PrefsUtils.savePreferences(this, new String[] { "is_from_register" }, new Object[] { false });
			
            Intent intent2 = new Intent();
            intent2.setClass(this, ForgetPwdFragmentActivity.class);
            this.startActivity(intent2);
			break;
		}
	}

	protected void onStop() {
		// Leaving the screen dismisses the dialog, frees the busy flag and saves the typed
		// credentials.
		this.hideProgress();
		this.saveLoginState();
		super.onStop();
	}

	/**
	 * 保存当前登录状态
	 */
	private void saveLoginState() {
		SharedPreferences sp = this.getSharedPreferences(
				"cloudipc", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("cloudusername", CodeCipher.encrypt(this,emailInput.editText.getText().toString().trim()));
		// When the box is unchecked, the stored password is overwritten with an empty string and
		// the flag set false.
		if (rememberCheckBox.isChecked()) {
			editor.putString("cloudpwd", CodeCipher.encrypt(this,passwordInput.editText.getText().toString().trim()));
			editor.putBoolean("cloudremberpwd", true);
		} else {
			editor.putString("cloudpwd", "");
			editor.putBoolean("cloudremberpwd", false);
		}
		editor.commit();
	}

}

/*
 * Screen for changing a camera's login name and password. Tapping the confirm button validates the
 * inputs against the current camera. If they pass, it shows a loading dialog and runs a
 * LoginCheckTask on the shared thread pool. LoginHandler, built with this fragment, calls
 * modifyAccount after a 10005 success and reports failures through showResultDialog. State is
 * shared through AppState.currentCameraInfo, the input fields bound from the activity, and the
 * stopped and fromAddDevice flags that LoginHandler reads.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserRight;
import com.zendevo.cloudipc.task.ChangeUserNameAndPwdRunnable;
import com.zendevo.cloudipc.userwidget.ConfirmListener;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.userwidget.EditInputNewVisible;
import com.ipc.ipcamera.thom.R;

public class ModifyAccountFragment extends BaseFragment implements
		View.OnClickListener, ConfirmListener {
	/**
	 * Log tag, also used by LoginHandler.
	 */
	String tag = "ModifyCameraNamePassword";
	private MessageCallback loginHandler = new LoginHandler(this);
	/**
	 * Started on a new thread by LoginHandler after a successful change, when the screen was not
	 * entered from adding a device.
	 */
	Runnable addDeviceRunnable = new SaveDeviceInfoTask(this);
	/**
	 * Rebuilt on every resume with the login handler; modifyAccount passes it to the change
	 * runnable.
	 */
	CameraSettingHandler2 loginController;
	EditInputNewVisible oldNameInput;
	EditInputNewVisible oldPwdInput;
	EditInputNewVisible newNameInput;
	EditInputNewVisible newPwdInput;
	EditInputNewVisible retypePwdInput;
	/**
	 * Read by LoginHandler and modifyAccount to suppress result dialogs and to choose the step
	 * that follows a change.
	 */
	boolean fromAddDevice;
	/**
	 * Checked by every LoginHandler callback before it touches the UI.
	 */
	boolean stopped;
	/**
	 * Created lazily by showLoading and reused for later status and result messages.
	 */
	private ConnectStatusDialog loadingDialog;
	/**
	 * Tracks whether the new password field shows plain text; the show-password click flips it.
	 */
	private boolean showPassword;
	private View modifyOkButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				R.layout.modify_camera_name_password, container, false);
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The views are bound again on every resume because they are looked up through the
		// activity rather than through this fragment's own view.
		loginController = new CameraSettingHandler2(this, loginHandler, this);
		initViews();

		// The root view takes focus so that its key listener receives Back.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new BackKeyListener2(this));
	}

	/**
	 * Looks up every view, the inputs included, in the activity's hierarchy, so the fragment's
	 * layout must already be attached when this runs.
	 */
	private void initViews() {
		// title
		TextView title = (TextView) getActivity().findViewById(
				R.id.navigate_title);
		title.setText(R.string.s_user_account);
		((TextView) getActivity().findViewById(R.id.navigate_title))
				.setSelected(true);

		// left
		getActivity().findViewById(R.id.btn_navigate_left)
				.setOnClickListener(this);
		// right
		modifyOkButton = getActivity().findViewById(
				R.id.btn_navigate_right_modifyok);
		// The confirm button belongs to the activity's navigation bar, so it is shown here and
		// hidden again in onStop.
		modifyOkButton.setVisibility(View.VISIBLE);
		modifyOkButton.setOnClickListener(this);

		oldNameInput = (EditInputNewVisible) getActivity().findViewById(
				R.id.et_old_camera_name);
		oldPwdInput = (EditInputNewVisible) getActivity().findViewById(
				R.id.et_old_camera_password);

		newNameInput = (EditInputNewVisible) getActivity().findViewById(
				R.id.et_new_camera_name);
		newPwdInput = (EditInputNewVisible) getActivity().findViewById(
				R.id.et_new_camera_password);
		retypePwdInput = (EditInputNewVisible) getActivity().findViewById(
				R.id.et_retype_new_camera_password);

		// 使字体类型可见
		oldPwdInput.setTypeface(Typeface.SANS_SERIF);
        newPwdInput.setTypeface(Typeface.SANS_SERIF);
        retypePwdInput.setTypeface(Typeface.SANS_SERIF);

		newNameInput.setEditExpandFuncListener(new UsernameValidator(this));
		oldPwdInput.setEditExpandFuncListener(new OldPasswordValidator(this));
		newPwdInput.setEditExpandFuncListener(new NewPasswordValidator(this));
		retypePwdInput
				.setEditExpandFuncListener(new PasswordConfirmValidator(this));

		// 初始化数据
		if (AppState.currentCameraInfo != null) {

			// Only the old name is prefilled; the old password must be typed and is checked in
			// validateInput.
			Camera camera = AppState.currentCameraInfo;
			oldNameInput.setText(camera.getUsername());
			LogUtil.debug(tag, "camera name：" + camera.getCameraName());
			LogUtil.debug(tag,
					"camera getLoginName：" + camera.getUsername());
		}

	}

	@Override
	@SuppressLint("CommitTransaction")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:// 跳转到相机配置界面
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			this.replaceFromLeft(transaction, R.id.ll_mycameradetailfragmentactivity,
					new CameraSettingFragment());
			break;

		case R.id.iv_show_pass:
			// The toggle acts only when the new password field has text; an empty field keeps its
			// current mode.
			String newPwd = newPwdInput.getText().toString().trim();
			if (!TextUtils.isEmpty(newPwd)) {
				if (!showPassword) {
					showPassword = !showPassword ? true : false;
					newPwdInput
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// Adding TYPE_CLASS_TEXT and TYPE_TEXT_VARIATION_PASSWORD gives the same value
					// as or-ing them, because the two flags share no bits.
					showPassword = !showPassword ? true : false;
					newPwdInput
							.setInputType(InputType.TYPE_CLASS_TEXT
									+ InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Puts the cursor back at the end of the text after the input type change.
				CharSequence text = newPwdInput.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
			break;

		case R.id.btn_navigate_right_modifyok:
			// Nothing is sent unless validation passes. The loading dialog is shown before the
			// background work starts because showResultDialog does nothing while the dialog is
			// null.
			if (validateInput()) {
				showLoading(getResources().getString(R.string.s_account_changing));
				submitChange();

			}
			break;
		}
	}

	/**
	 * Returns true only when all of these hold: a current camera exists, its right is ADMIN, the
	 * old password equals the stored one, the new name and both passwords meet the format rules,
	 * the new password mixes character kinds, and the retyped password matches. The first check
	 * that fails marks its field and returns false.
	 */
	private boolean validateInput() {
		LogUtil.debug(tag,
				"Global.currentPlayCamera.getPermission()-->"
						+ AppState.currentCameraInfo.getUserRight());
		if (AppState.currentCameraInfo != null) {
			if (AppState.currentCameraInfo.getUserRight() != UserRight.ADMIN) {
				ToastUtil.showCentered(getActivity(),
						R.string.fs_setup_permission_err);
				return false;
			}

			// All inputs are trimmed, so leading and trailing spaces never count toward the length
			// or character rules.
			String oldPassword = oldPwdInput.getText().toString().trim();// 原本密码
			String newUsername = newNameInput.getText().toString().trim();// 新用户名
			String newPassword = newPwdInput.getText().toString().trim();// 新账户密码
			String retypePassword = retypePwdInput.getText().toString().trim();// 在次输入新密码

			// 校验旧密码
			if (!oldPassword.equals(AppState.currentCameraInfo.getPassword())) {
				oldPwdInput.requestFocus();
				oldPwdInput.setInputErrorEditStyle(R.string.s_modify_dev_name_fail);
				return false;
			}

			// 校验新用户名
			if (TextUtils.isEmpty(newUsername)) {
				newNameInput.requestFocus();
				newNameInput.setInputErrorEditStyle(R.string.s_input_camera_username);
				return false;
			} else if (!newUsername.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
				newNameInput.requestFocus();
				newNameInput.setInputErrorEditStyle(R.string.s_user_name_err);
				return false;
			}

			// 校验新密码
			if (TextUtils.isEmpty(newPassword)) {
				newPwdInput.requestFocus();
                newPwdInput
						.setInputErrorEditStyle(R.string.s_input_camera_password);
				return false;
			}

			// A password must be 6 to 12 characters taken from letters, digits and the listed
			// symbols; $, & and = are not in the set. For example, abc12 fails on length and
			// abc&123 fails on the &.
			if (!oldPassword
					.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
				oldPwdInput
						.setInputErrorEditStyle(R.string.pwd_format_err);
				return false;
			}
			if (!newPassword
					.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
				newPwdInput
						.setInputErrorEditStyle(R.string.pwd_format_err);
				return false;
			}

			// Each pattern matches a password made of a single kind of character: all digits, all
			// letters, or all symbols. For example, 12345678 and abcdefgh are rejected as weak,
			// while abc12345 passes.
			if (newPassword.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
					|| newPassword
							.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
					|| newPassword
							.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
					) {
                newPwdInput
						.setInputErrorEditStyle(R.string.s_cloud_pw_strength_weak);
				return false;
			}

			// 校验再次输入新密码
			if (!newPassword.equals(retypePassword)) {
				retypePwdInput.requestFocus();
				retypePwdInput
						.setInputErrorEditStyle(R.string.register_err_pwd_diffrent);
				return false;
			}
			return true;
		}
		return false;
	}

	private void submitChange() {
		if (AppState.currentCameraInfo != null) {
			/**
			 * 先去登录一次，登陆成功在进行密码和用户名的修改
			 */
			LoginCheckTask loginCheckTaskRunnable = new LoginCheckTask(this);
			AppState.threadPool.execute(loginCheckTaskRunnable);
		} else {
			// Without a current camera no work is queued, so the loading dialog opened by onClick
			// is closed here.
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	}

	/**
	 * 设置用户名和密码
	 *
	 * @param newUserName
	 *            新的用户名
	 * @param newPassword
	 *            新的密码
	 */
	final void modifyAccount(String newUserName, String newPassword) {
		// Runs only with a positive login handle; otherwise it returns without changing the
		// dialog. The ADMIN right is checked again here, and the change runs on the shared pool
		// with loginController passed to the runnable.
		if (AppState.currentCameraInfo.getLoginHandle() > 0) {
			if (AppState.currentCameraInfo.getUserRight() == UserRight.ADMIN) {
				try {
					ChangeUserNameAndPwdRunnable recordRunnable = new ChangeUserNameAndPwdRunnable(
							AppState.currentCameraInfo, loginController,
							newUserName, newPassword);
					AppState.threadPool.execute(recordRunnable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A non-admin user gets a permission message unless the screen was entered from
				// adding a device.
				if (!fromAddDevice) {
					showResultDialog(R.string.fs_setup_permission_err);
				}
			}
		}
	}

	/**
	 * Keeps a single dialog. The first call creates it with this fragment as its confirm listener,
	 * and later calls only change the text. Exceptions are printed and ignored.
	 */
	void showLoading(String text) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new ConnectStatusDialog(getActivity(), false);
				loadingDialog.setConfirmListener(this);
			}
			loadingDialog.setStatusText(text);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirming the dialog just closes it.
	 */
	@Override
	public void onConfirm() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Swaps the dialog's key listener for a NoopKeyListener. It then shows a failure result for a
	 * non-zero resource, or dismisses the dialog for 0. If no dialog exists yet, it does nothing.
	 */
	void showResultDialog(int messageRes) {
		if (loadingDialog != null) {
			loadingDialog.setOnKeyListener(null);
			loadingDialog.setOnKeyListener(new NoopKeyListener(this));
			if (messageRes != 0)
				loadingDialog.showConnectResult(false, messageRes);
			else
				loadingDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = false;
		// Hides the shared confirm button so that it does not stay in the navigation bar on the
		// next screen.
		getActivity().findViewById(R.id.btn_navigate_right_modifyok)
				.setVisibility(View.GONE);
	}

}

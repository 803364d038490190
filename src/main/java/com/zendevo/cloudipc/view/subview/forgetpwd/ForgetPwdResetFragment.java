/*
 * Third step of the password reset flow: takes the email and code passed on by
 * ForgetPwdCodeHandler, checks the new password locally, then runs ResetPwdTask on a worker thread
 * with results going to ForgetPwdHandler. Both helpers are handed this fragment when it is built.
 * showLoadingDialog sets requesting before the thread starts, hideLoadingDialog and onStop clear
 * requesting and requestThread, and a non-null requestThread blocks a second submit.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.GetActivateCodeRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.userwidget.PasswordStrengthView;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.subview.ForgetPwdFragmentActivity;
import com.ipc.ipcamera.thom.R;

/**
 * 忘记密码的第三个Fragment
 * 
 */
public class ForgetPwdResetFragment extends BaseFragment implements View.OnClickListener {

    // 忘记密码界面的第三个Fragment的logcat标签
    final String logTag = "ForgetPwd3";

    // 输入新密码的EditText
    PasswordStrengthView passwordView = null;

    // 输入确认密码的EditText
    private EditText confirmInput = null;

    // 提交新密码的Button
    private Button submitButton = null;

    // 验证码
    String authCode = null;
    // 邮箱地址

    String email = "";
    // 请求重置密码的状态

    boolean requesting = false;
    // 状态提示对话框
    private ConnectStatusDialog loadingDialog = null;

    // 请求重置密码的线程

    Thread requestThread = null;

    // 重置密码的Runnable
    private Runnable requestRunnable = new ResetPwdTask(this);

    // 异步消息处理者
    ForgetPwdHandler handler = new ForgetPwdHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forgetpwd_3, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After super, registers with the host activity as page 2, the index passed to
        // getPreviousFragment on back.
        super.onActivityCreated(savedInstanceState);
        ((ForgetPwdFragmentActivity) getActivity()).setFragment(this, 2);
        // Arguments arrive under cloudemail and auth_code and are read before bindViews; without
        // them, email stays empty and authCode stays null.
        if (getArguments() != null) {
            email = getArguments().getString("cloudemail");
            authCode = getArguments().getString("auth_code");
        }
        bindViews();
    }

    // 设置返回按钮点击事件

    private void bindViews() {
        // All views are found through the activity, so the layout must already be attached.
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.forgetpwd_forgetpwd3_title);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        // 输入新密码的可编辑文本框
        passwordView = (PasswordStrengthView) getActivity().findViewById(R.id.et_pwd1);
        // 限制输入长度为50
        InputFilter[] fInputFilter = new InputFilter[1];
        // Caps typing at 50 characters, matching the upper bound of the length check in
        // validatePasswords.
        fInputFilter[0] = new android.text.InputFilter.LengthFilter(50);
        passwordView.passwordEdit.setFilters(fInputFilter);

        // 输入确认密码的可编辑文本框
        confirmInput = (EditText) getActivity().findViewById(R.id.et_pwd2);
        // 提交新密码的Button
        submitButton = (Button) getActivity().findViewById(R.id.btn_chgpwd);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        hideLoadingDialog();
        super.onStop();
    }

    /**
     * 验证新密码和确认密码
     * 
     * @return true验证成功，false验证失败
     */
    private boolean validatePasswords() {
        // 获得对输入新密码的正则项

        boolean ok = false;
        // Both fields are trimmed before they are compared, so leading and trailing spaces never
        // reach the checks.
        String password = passwordView.passwordEdit.getText().toString().trim();

        // 获得对确认密码的正则项

        String passwordConfirm = confirmInput.getText().toString().trim();

        // Checks run in order and stop at the first failure: empty, differs from the confirmation,
        // disallowed characters or a length outside 6 to 50, then strength.
        if (password.equals("")) {
            // 密码不能为空,完善
            passwordView.requestFocus();
            ToastUtil.showCentered(getActivity(), R.string.forgetpwd_pwd_blank);

        } else if (!password.equals(passwordConfirm)) {
            // 两次输入的密码不一致,完善
            passwordView.requestFocus();
            ToastUtil.showCentered(getActivity(), R.string.register_err_pwd_diffrent);

        } else if (!password.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")) {
            // 密码格式错误，完善
            passwordView.requestFocus();
            ToastUtil.showTextCentered(
                    getActivity(),
                    getActivity().getResources().getString(R.string.register_cloud_pw_format_error) + "\"");
        } else if (!password.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
                && !password.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
                && !password.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@$#%^*()_+={}:\"|<>?`\\-;'\\\\,./]+$).+")) {
            // 密码不是单一类型的字符

            ok = true;
        } else {
            // 密码强度太弱，完善
            ToastUtil.showTextCentered(getActivity(), getActivity().getResources().getString(
                    R.string.s_cloud_pw_strength_weak));
        }

        // ok is true only if every check passes and the password mixes character types: abc123
        // returns true, while abcdef or 123456 match a single-type pattern and get the weak toast.
        return ok;
    }

    /**
     * 显示加载状态的对话框
     * 
     * @param text 对话框提示文字
     */
    private void showLoadingDialog(String text) {

        // Set before the worker starts, so the request state is live while it runs.
        requesting = true;
        // The dialog and its ForgetPwdDismissListener are created on first use and reused
        // afterwards.
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
            loadingDialog.setCancelListener(new ForgetPwdDismissListener(this));
        }
        loadingDialog.setStatusText(text);
        loadingDialog.show();
    }

    /**
     * 隐藏加载状态的对话框
     */
    final void hideLoadingDialog() {

        // Clears the request state so the next submit can start a new thread.
        requesting = false;
        requestThread = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any visible toast and the soft keyboard are dismissed before the tap is handled.
        ToastUtil.cancel();
        CommonUtils.hideSoftKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // Going back swaps in the page the activity returns for index 2, sliding in from
                // the left.
                Fragment fragment = ((ForgetPwdFragmentActivity) getActivity()).getPreviousFragment(2);
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_forgetpwdfragmentactivity, fragment);
                break;
            case R.id.btn_resend_activate_email:
                // 有关请求的动作都放在子线程中执行
                // 有关UI的动作都放在主线程中执行
                new Thread(new GetActivateCodeRunnable(email, getActivity())).start();
                break;
            case R.id.btn_chgpwd:
                // Validation shows its own toast on failure, so nothing more is needed when it
                // returns false.
                if (validatePasswords()) {
                    // A running reset holds requestThread, so repeat taps do nothing until the
                    // state is cleared.
                    if (requestThread == null) {
                        showLoadingDialog(getString(R.string.forgetpwd_chg_pwd));
                        requestThread = new Thread(requestRunnable);
                        requestThread.start();
                    }
                }
                break;
            default:
                break;
        }
    }

}

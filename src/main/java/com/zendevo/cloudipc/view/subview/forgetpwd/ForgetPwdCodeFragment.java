/*
 * Second step of the password reset flow: the user enters the emailed code, which is checked on a
 * worker thread before the reset page opens. onClick shows a loading dialog and starts
 * ForgetPwdCodeRequest, which reads email and authCode from this fragment and posts a result code
 * to ForgetPwdCodeHandler; the handler hides the dialog and then shows a toast or opens
 * ForgetPwdResetFragment. requesting and requestThread are shared with those classes:
 * showLoadingDialog sets requesting, while hideLoadingDialog, the cancel listener and onStop clear
 * both.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.PrefsUtils;
import com.zendevo.cloudipc.view.subview.ForgetPwdFragmentActivity;
import com.ipc.ipcamera.thom.R;

/**
 * 忘记密码的第二个Fragment
 * 
 */
public class ForgetPwdCodeFragment extends BaseFragment implements View.OnClickListener {

    // 忘记密码界面的第二个Fragment的logcat标签
    final String logTag = "ForgetPwd2";

    // 输入验证码的EditText
    private EditText codeInput = null;

    // 验证验证码的Button
    private Button verifyButton = null;
    /**
     * Resend link below the code field; bindViews underlines it, and a tap starts
     * GetActivateCodeRunnable for the stored email.
     */
    private Button resendButton;

    // 验证码
    String authCode = null;
    // 邮箱地址

    String email = "";
    // 请求验证码的状态

    boolean requesting = false;
    // 状态提示对话框
    private ConnectStatusDialog loadingDialog = null;

    // 验证验证码的线程

    Thread requestThread = null;

    // 验证码是否有效的Runnable
    private Runnable requestRunnable = new ForgetPwdCodeRequest(this);

    // 异步消息处理者
    ForgetPwdCodeHandler handler = new ForgetPwdCodeHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forgetpwd_2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After super, registers with the host activity as page 1, the same index this page passes
        // to getPreviousFragment when going back.
        super.onActivityCreated(savedInstanceState);
        ((ForgetPwdFragmentActivity) getActivity()).setFragment(this, 1);
        // Views are looked up through the activity, so the inflated layout must already be in the
        // activity's hierarchy.
        bindViews();
        // One-shot flag set by the email step before it navigates here: the toast is shown once,
        // then the flag is reset to false so a later return to this page stays quiet.
        boolean isShowGetAuthCodeSucc = PrefsUtils.getBooleanPref(getActivity(),
                "is_show_get_auth_code_succ_warning", false);
        if (isShowGetAuthCodeSucc) {
            ToastUtil.showCentered(getActivity(), R.string.forgetpwd_request_valid_succ);
            PrefsUtils.savePreferences(getActivity(), new String[] { "is_show_get_auth_code_succ_warning" },
                    new Object[] { false });
        }
        // Without arguments, email keeps its empty-string default.
        if (getArguments() != null) {
            email = getArguments().getString("cloudemail");
        }
    }

    private void bindViews() {
        // 设置返回按钮点击事件

        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.forgetpwd_forgetpwd3_title);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        // 输入验证码的可编辑文本框

        codeInput = (EditText) getActivity().findViewById(R.id.et_validcode);

        // 验证验证码的Button

        verifyButton = (Button) getActivity().findViewById(R.id.btn_verify_auth_code);
        verifyButton.setOnClickListener(this);

        resendButton = (Button) getActivity().findViewById(R.id.btn_resend_activate_email);
        resendButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resendButton.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        hideLoadingDialog();
        super.onStop();
    }

    /**
     * 显示加载状态的对话框
     * 
     * @param text 对话框提示文字
     */
    private void showLoadingDialog(String text) {

        // Set before the worker starts, because ForgetPwdCodeRequest drops its result when
        // requesting is false.
        requesting = true;
        // The dialog and its cancel listener are made on first use and reused by later requests.
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
            loadingDialog.setCancelListener(new ForgetPwdCodeCancelListener(this));
        }
        loadingDialog.setStatusText(text);
        loadingDialog.show();
    }

    /**
     * 隐藏加载状态的对话框
     */
    final void hideLoadingDialog() {

        // Clearing requesting makes a still-running check discard its reply; clearing
        // requestThread lets the next verify tap start a fresh thread.
        requesting = false;
        requestThread = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any visible toast and the soft keyboard are dismissed before every tap is handled.
        ToastUtil.cancel();
        CommonUtils.hideSoftKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // 前往前一个Fragment

                Fragment preFragment = ((ForgetPwdFragmentActivity) getActivity()).getPreviousFragment(1);
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_forgetpwdfragmentactivity, preFragment);
                break;
            case R.id.btn_verify_auth_code:

                // Trimmed, so spaces-only input counts as empty; kept in the field because the
                // worker and the handler read authCode from this fragment.
                authCode = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(authCode) || (null == authCode)) {

                    ToastUtil.showCentered(getActivity(), R.string.forgetpwd_err_activate_code_null);

                } else {
                    // A non-null requestThread means a check is already running, so further taps
                    // are ignored until hideLoadingDialog or the cancel listener clears it.
                    if (requestThread == null) {
                        showLoadingDialog(getString(R.string.forgetpwd_verify_auth_code));
                        requestThread = new Thread(requestRunnable);
                        requestThread.start();
                    }

                }
                break;

            // 重发验证邮箱的点击事件

            case R.id.btn_resend_activate_email:
                // 有关请求的动作都放在子线程中执行

                // 有关UI的动作都放在主线程中执行

                ToastUtil.showCentered(getActivity(), R.string.forgetpwd_request_valid_succ);
                // Starts the resend on its own untracked thread; the toast above appears before
                // the request has run.
                new Thread(new GetActivateCodeRunnable(email, getActivity())).start();
                break;
            default:
                break;
        }
    }

}

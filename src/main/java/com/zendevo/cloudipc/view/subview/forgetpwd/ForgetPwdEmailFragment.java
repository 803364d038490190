/*
 * First step of the password reset flow: validates the typed email, makes sure the account's
 * region is known, then requests a reset code and moves to ForgetPwdCodeFragment. If UserSession
 * has a domain suffix after the local account lookup, the email is saved to preferences and
 * ForgetPwdEmailRequest runs on a thread. Otherwise ZoneInfoRunnable looks up the region first,
 * and handleRequestResult starts the request once an active zone is found. Both workers report
 * through ForgetPwdEmailHandler, which passes 1243 back to handleRequestResult and turns other
 * codes into toasts; requesting and requestThread are cleared by hideLoadingDialog, the cancel
 * listener and onStop.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lib.json.CgiResult;
import lib.json.JsonException;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.ZoneInfoRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.PrefsUtils;
import com.zendevo.cloudipc.view.subview.ForgetPwdFragmentActivity;
import com.ipc.ipcamera.thom.R;

/**
 * 第一个Fragment(忘记密码):界面
 * 
 */
public class ForgetPwdEmailFragment extends BaseFragment implements View.OnClickListener {

    // 忘记密码界面的第一个Fragment的logcat标签
    final String logTag = "ForgetPwd1";

    // 输入邮箱的EditText
    private EditText emailInput = null;

    // 提交邮箱的Button
    private Button validateButton = null;

    // 邮箱地址
    String email;

    // 请求验证码的状态

    boolean requesting = false;
    // 状态提示对话框
    private ConnectStatusDialog loadingDialog = null;

    // 请求验证码的邮箱是否可用的线程

    Thread requestThread = null;

    // 请求验证码的邮箱是否可用的Runnable
    Runnable requestRunnable = new ForgetPwdEmailRequest(this);

    // 异步消息处理者
    ForgetPwdEmailHandler handler = new ForgetPwdEmailHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forgetpwd_1, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After super, registers with the host activity as page 0.
        super.onActivityCreated(savedInstanceState);
        ((ForgetPwdFragmentActivity) getActivity()).setFragment(this, 0);
        bindViews();
    }

    @Override
    public void onStop() {
        // Hiding here also clears requesting, so a reply that arrives after the page stops posts
        // nothing.
        hideLoadingDialog();
        super.onStop();
    }

    /**
     * BindViews
     * 
     */
    private void bindViews() {
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.s_forget_pwd);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        // 中间的内容

        emailInput = (EditText) getActivity().findViewById(R.id.et_email);
        // When coming from registration, the field is prefilled with the last email saved under
        // forget_pwd_username, or left empty if none is stored.
        if (PrefsUtils.getBooleanPref(getActivity(), "is_from_register", false)) {
            emailInput.setText(PrefsUtils.getStringPref(getActivity(), "forget_pwd_username", ""));
        }
        // 提交邮箱的Button

        validateButton = (Button) getActivity().findViewById(R.id.btn_validatecode);
        // Views are found through the activity, so this must run after the fragment's layout is
        // attached.
        validateButton.setOnClickListener(this);
    }

    /**
     * 验证邮箱
     * 
     * @return true验证成功，false验证失败
     */
    private boolean validateEmail() {
        boolean ok = false;
        // 获得对输入邮箱的正则项

        email = emailInput.getText().toString().trim();

        if (email.equals("")) {
            // 邮箱不能为空

            emailInput.requestFocus();
            ToastUtil.showCentered(getActivity(), R.string.forgetpwd_email_is_null);

        } else if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            // 请输入有效邮箱

            emailInput.requestFocus();
            ToastUtil.showCentered(getActivity(), R.string.s_email_format_err);

        } else {
            // 邮箱格式通过

            ok = true;
        }

        // The email field is trimmed and stored in email even when validation fails.
        return ok;
    }

    /**
     * 显示加载状态的对话框
     * 
     * @param text 对话框提示文字
     */
    private void showLoadingDialog(String text) {

        // Set before any worker starts, since ForgetPwdEmailRequest posts nothing unless
        // requesting is true.
        requesting = true;

        // The dialog and its cancel listener are made on first use and reused for later taps.
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
            loadingDialog.setCancelListener(new ForgetPwdEmailCancelListener(this));
        }

        loadingDialog.setStatusText(text);
        loadingDialog.show();
    }

    /**
     * 隐藏加载状态的对话框
     */
    final void hideLoadingDialog() {
        // Clearing requesting makes a running request discard its reply; clearing requestThread
        // re-enables the button's guard.
        requesting = false;
        requestThread = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        ToastUtil.cancel();
        switch (v.getId()) {
            // Back on the first page is handed to the activity's own click handling.
            case R.id.btn_navigate_left:
                ((ForgetPwdFragmentActivity) getActivity()).onClick(v);
                break;
            case R.id.btn_validatecode:
                if (validateEmail()) {
                    // A recorded request thread blocks repeat taps until it is cleared.
                    if (requestThread == null) {
                        // The dialog goes up before either branch, so the zone-lookup path shows
                        // it too.
                        showLoadingDialog(getString(R.string.forgetpwd_request_validate));
                        // 查询云账号的信息

                        CameraDb.queryAccountInfo(getActivity(), email);
                        // The session's domain suffix decides the branch: with one, the code
                        // request starts at once; without one, the region is looked up first.
                        UserSession userSession = UserSession.getInstance();
                        if (userSession.getDomainSuffix() != null) {
                            // The session's domain suffix is passed to setLanguage on the
                            // application context before the request starts.
                            CommonUtils.setLanguage(getActivity().getApplicationContext(), UserSession.getInstance()
                                    .getDomainSuffix());

                            // Both keys get the email ("cloudusername" encrypted, as LoginActivity
                            // reads it); bindViews prefills from "forget_pwd_username".
                            PrefsUtils.savePreferences(getActivity(), new String[] { "forget_pwd_username",
                                    "cloudusername", }, new Object[] { email, CodeCipher.encrypt(getActivity(), email) });

                            // 开始请求

                            requestThread = new Thread(requestRunnable);
                            requestThread.start();

                        } else {
                            // 直接查询区域信息

                            new Thread(new ZoneInfoRunnable(getActivity(), email, handler)).start();
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理邮箱是否被注册的请求结果
     * 
     * @param msg
     */
    void handleRequestResult(Message msg) {
        // Two results share message 1243: arg1 0x10 means obj holds a CgiResult from the zone
        // lookup, and any other arg1 means the reset-code request succeeded.
        if (msg.arg1 == 0x10) {
            // 区域查询的结果
            try {
                CgiResult jsonObj = (CgiResult) msg.obj;
                // Example: exists true with status 1 stores the zone and starts the code request;
                // exists true with another status posts 1309, and exists false posts 1300.
                jsonObj = jsonObj.getObject("data");

                if (jsonObj.getBoolean("exists")) {
                    int zone = jsonObj.getInt("status");
                    if (zone == 1) {
                        // The zone string becomes the session's domain suffix, which is saved with
                        // saveAccountInfo and applied with setLanguage before the request thread
                        // starts.
                        DomainSuffix ds = DomainSuffix.fromString(jsonObj.getString("zone"));
                        UserSession.getInstance().setDomainSuffix(ds);
                        CameraDb.saveAccountInfo(getActivity());
                        CommonUtils.setLanguage(getActivity(), ds);
                        // 开始请求
                        requestThread = new Thread(requestRunnable);
                        requestThread.start();
                    } else {
                        handler.sendEmptyMessage(1309);
                    }
                } else {
                    handler.sendEmptyMessage(1300);
                }
            } catch (JsonException ex) {}
        } else {
            // Tells ForgetPwdCodeFragment to show its success toast once when it opens.
            PrefsUtils.savePreferences(getActivity(), new String[] { "is_show_get_auth_code_succ_warning" },
                    new Object[] { true });
            // 前往验证码输入界面

            Fragment fragment = new ForgetPwdCodeFragment();
            Bundle bundle = new Bundle();
            // The email is re-read from the field and passed under cloudemail, the key
            // ForgetPwdCodeFragment reads.
            bundle.putString("cloudemail", emailInput.getText().toString().trim());
            fragment.setArguments(bundle);
            // The dialog is not hidden here; onStop runs when the replace takes this fragment off
            // screen, hiding it and clearing the request state.
            replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_forgetpwdfragmentactivity, fragment);
        }

    }

}

/*
 * Changes the cloud account password using three password inputs, each with an error tip and its
 * own focus listener, and a submit button. Submitting runs validateInput, hides all tips, shows a
 * loading dialog and submits a ChangeCloudPwdRunnable to AppState.threadPool. The runnable gets
 * the old and new passwords and a CloudPwdResultListener. The loading dialog is created once and
 * switches its key listener between ChangePwdBackKeyListener while shown and
 * ChangePwdPassKeyListener when hidden.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.task.ChangeCloudPwdRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.userwidget.PasswordInputVisible;
import com.ipc.ipcamera.thom.R;

/**
 * <修改云帐号密码>
 *
 */

public class ChangeCloudPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    /**
     * Inputs and tips are package-private so focus listeners in this package, such as
     * ChangePwdFocusListener, can reach them.
     */
    PasswordInputVisible oldPwdInput;
    PasswordInputVisible newPwdInput;
    PasswordInputVisible confirmPwdInput;
    TextView oldPwdErrorTip;
    TextView newPwdErrorTip;
    TextView confirmPwdErrorTip;

    private Button submitButton;

    private String newPassword;

    ConnectStatusDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_cloud_pwd_activity);
        initViews();
    }

    private void initViews() {
        RelativeLayout leftBackLayout = (RelativeLayout) findViewById(R.id.btn_navigate_left);
        leftBackLayout.setOnClickListener(this);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.navigate_title);
        titleView.setText(R.string.change_password);
        oldPwdErrorTip = (TextView) findViewById(R.id.tv_old_pwd_error_tip);
        newPwdErrorTip = (TextView) findViewById(R.id.tv_new_pwd_error_tip);
        confirmPwdErrorTip = (TextView) findViewById(R.id.tv_new_confirm_pwd_error_tip);
        oldPwdInput = (PasswordInputVisible) findViewById(R.id.et_cloud_old_pwd);
        oldPwdInput.editText.setHint(R.string.input_old_password);
        // Each field gets its own listener class; the old-password listener hides that field's
        // error tip on focus.
        oldPwdInput.editText.setOnFocusChangeListener(new ChangePwdFocusListener(this));

        newPwdInput = (PasswordInputVisible) findViewById(R.id.et_cloud_new_pwd);
        newPwdInput.editText.setHint(R.string.input_new_password);
        newPwdInput.editText.setOnFocusChangeListener(new PasswordFocusListener(this));

        confirmPwdInput = (PasswordInputVisible) findViewById(R.id.et_cloud_new_confirm_pwd);
        confirmPwdInput.editText.setHint(R.string.input_confirm_new_password);
        confirmPwdInput.editText.setOnFocusChangeListener(new ConfirmPwdFocusListener(this));

        submitButton = (Button) findViewById(R.id.btn_change_cloud_password);
        submitButton.setOnClickListener(this);


    }


    //修改云帐号密码
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_change_cloud_password:
                // A failed check leaves its tip visible and sends nothing.
                if (!validateInput()) return;
                // Tips are cleared only after the input has passed every check.
                oldPwdErrorTip.setVisibility(View.GONE);
                newPwdErrorTip.setVisibility(View.GONE);
                confirmPwdErrorTip.setVisibility(View.GONE);
                // 获取新的密码
                newPassword = newPwdInput.editText.getText().toString().trim();
                //的到旧的密码
                String oldPwd = oldPwdInput.editText.getText().toString().trim();
                showLoading(R.string.please_wait);
                // The request runs on the shared pool; the dialog stays up until hideLoading is
                // called.
                AppState.threadPool.submit(
                        new ChangeCloudPwdRunnable(this, oldPwd, newPassword, new CloudPwdResultListener(this))
                );
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure returns false. They are: an empty new password, a
     * mismatch with the confirmation (both are trimmed, so "abc123 " equals "abc123"), characters
     * or a length outside 6 to 50 of the listed set, and finally a password made only of digits,
     * only of letters or only of symbols.
     */
    private boolean validateInput() {
        // 获取新的密码
        String newPwd = newPwdInput.editText.getText().toString().trim();
        // 获取确认密码
        String confirmNewPwd = confirmPwdInput.editText.getText().toString().trim();
        //判断是否为空
        if (newPwd.equals("")) {
            newPwdErrorTip.setVisibility(View.VISIBLE);
            return false;
        } else if (!newPwd.equals(confirmNewPwd)) {
            //判断新密码和确认新密码是否相同
            confirmPwdErrorTip.setVisibility(View.VISIBLE);
            return false;
        } else if (!newPwd.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")) {
            confirmPwdErrorTip.setVisibility(View.VISIBLE);
            return false;
        } else if (newPwd.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
                ||
                newPwd.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
                ||
                newPwd.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@$#%^*()_+={}:\"|<>?`\\-;'\\\\,./]+$).+")) {
            newPwdErrorTip.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    final void showLoading(int tipResId) {
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(this, false);
        }
        // The key listener is set on every show, because hideLoading replaces it.
        loadingDialog.setOnKeyListener(new ChangePwdBackKeyListener(this));
        loadingDialog.showLoading(tipResId);
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            // Swapped before dismissing, so the dialog carries ChangePwdPassKeyListener until the
            // next showLoading.
            loadingDialog.setOnKeyListener(new ChangePwdPassKeyListener(this));
            loadingDialog.dismiss();
        }
    }

}

/*
 * A compound view that inflates password_strength_edittext, takes the EditText out of its
 * PasswordInputVisible child and attaches PasswordStrengthWatcher to it. As the password changes,
 * the watcher switches between the notice text and the strength row (icon plus label). The notice
 * and strength fields are package-visible so the watcher can reach them.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

/**
 * 用来进行密码强度检测
 */
public class PasswordStrengthView extends RelativeLayout {
    public EditText passwordEdit;
    private PasswordInputVisible passwordInput;
    TextView noticeText;
    RelativeLayout strengthLayout;
    ImageView strengthIcon;
    TextView strengthText;
    /**
     * Created by the field initializer, which runs before any constructor body, so the watcher
     * already exists when initView registers it.
     */
    private TextWatcher textWatcher = new PasswordStrengthWatcher(this);

    public PasswordStrengthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PasswordStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordStrengthView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.password_strength_edittext, this, true);
        passwordInput = (PasswordInputVisible) findViewById(R.id.et_ipc_pwd_str);
        // Must be assigned before the watcher is added, because the watcher reads passwordEdit on
        // every change.
        passwordEdit = passwordInput.editText;
        noticeText = (TextView) findViewById(R.id.tv_pwd_notice);
        strengthLayout = (RelativeLayout) findViewById(R.id.rl_pwd_strength);
        strengthIcon = (ImageView) findViewById(R.id.iv_pwd_strength);
        strengthText = (TextView) findViewById(R.id.tv_pwd_strength);
        onInitialized();
        passwordEdit.addTextChangedListener(textWatcher);
    }

    private void onInitialized() {
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setPasswordInfo(int value) {
        noticeText.setText(value);
    }
}

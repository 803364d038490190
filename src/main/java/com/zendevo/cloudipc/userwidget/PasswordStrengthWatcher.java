/*
 * Rates the password on every change, reading passwordEdit from the view rather than the
 * callback's arguments. Under six characters only the notice shows. Otherwise the strength row
 * shows strong, fair or weak, depending on how many of three classes appear: digits, ASCII letters
 * and the listed symbols.
 */
package com.zendevo.cloudipc.userwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ipc.ipcamera.thom.R;

/**
 * 输入密码强度检查器
 */
class PasswordStrengthWatcher implements TextWatcher {

    final PasswordStrengthView view;

        PasswordStrengthWatcher(PasswordStrengthView view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String pwd = this.view.passwordEdit.getText().toString();
            // Length is counted in chars, so "abc12" (5 chars) still shows the notice.
            if (pwd.length()>=6) {
                // Each (?![^X]+$) lookahead fails when the whole string avoids class X, so all
                // three together demand a digit, a letter and a listed symbol; "abc12!" rates
                // strong.
                if (pwd.matches("(?![^0-9]+$)(?![^a-zA-Z]+$)(?![^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
                    this.view.noticeText.setVisibility(View.INVISIBLE);
                    this.view.strengthLayout.setVisibility(View.VISIBLE);
                    this.view.strengthIcon.setBackgroundResource(R.drawable.pwd_strength_good);
                    // 密码强度：强
                    this.view.strengthText.setText(this.view.getResources().getString(R.string.register_password_strength_good));
                } else if (pwd.matches("(?![^0-9]+$)(?![^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
                        || pwd.matches("(?![^0-9]+$)(?=[^a-zA-Z]+$)(?![^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
                        || pwd.matches("(?=[^0-9]+$)(?![^a-zA-Z]+$)(?![^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
                    // Exactly two classes matched: each alternative above asserts one class absent
                    // with (?=[^X]+$), as in "abc123", which has no symbol.
                    this.view.noticeText.setVisibility(View.INVISIBLE);
                    this.view.strengthLayout.setVisibility(View.VISIBLE);
                    this.view.strengthIcon.setBackgroundResource(R.drawable.pwd_strength_fair);
                    // 密码强度：中
                    this.view.strengthText.setText(this.view.getResources().getString(R.string.register_password_strength_fair));
                } else {
                    // 密码强度：弱
                    this.view.noticeText.setVisibility(View.INVISIBLE);
                    // Fewer than two classes present ends here, so "abcdef" and "123456" both rate
                    // weak.
                    this.view.strengthLayout.setVisibility(View.VISIBLE);
                    this.view.strengthIcon.setBackgroundResource(R.drawable.pwd_strength_weak);
                    this.view.strengthText.setText(this.view.getResources().getString(R.string.register_password_strength_weak));
                }
            } else {
                // 密码长度小于6，显示提示文本
                this.view.noticeText.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the strength row's space reserved.
                this.view.strengthLayout.setVisibility(View.INVISIBLE);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    }

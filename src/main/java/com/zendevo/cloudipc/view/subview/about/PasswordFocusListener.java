/*
 * Validates the new password field of the change-password activity when it loses focus and shows
 * its error tip for invalid input. Focus coming back hides the tip.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.text.TextUtils;
import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final ChangeCloudPwdActivity activity;

    PasswordFocusListener(ChangeCloudPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.newPwdErrorTip.setVisibility(View.GONE);
            return;
        }
        String pwd = this.activity.newPwdInput.editText.getText().toString().trim();
        // An empty or whitespace-only field skips all checks and leaves the tip as it was.
        if (!TextUtils.isEmpty(pwd)) {
            // The password must be 6-50 allowed characters and not only digits, only letters or only symbols
            if (!pwd.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")) {
                this.activity.newPwdErrorTip.setVisibility(View.VISIBLE);
            } else if (pwd.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+") || pwd.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+") || pwd.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@$#%^*()_+={}:\"|<>?`\\-;'\\\\,./]+$).+")) {
                this.activity.newPwdErrorTip.setVisibility(View.VISIBLE);
            } else {
                this.activity.newPwdErrorTip.setVisibility(View.GONE);
            }
        }
    }
}

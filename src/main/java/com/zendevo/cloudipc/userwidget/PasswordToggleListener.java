/*
 * Switches a CommonEditInputVisible's field between plain and masked text on each click and swaps
 * showPassIcon to match.
 */
package com.zendevo.cloudipc.userwidget;

import android.text.InputType;
import android.view.View;

import com.ipc.ipcamera.thom.R;

/**
 * 用来切换show password
 */
class PasswordToggleListener implements View.OnClickListener {
    final CommonEditInputVisible inputView;

    PasswordToggleListener(CommonEditInputVisible inputView) {
        this.inputView = inputView;
    }

    public void onClick(View v) {
        // The flag is read before it flips: true makes the text visible and then becomes false, so
        // after each click it is false exactly when the text is shown.
        if (this.inputView.passwordVisible) {
            this.inputView.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.inputView.showPassIcon.setImageResource(R.drawable.icon_password_show);
        } else {
            this.inputView.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.inputView.showPassIcon.setImageResource(R.drawable.icon_password_hidden);
        }

        this.inputView.passwordVisible = !this.inputView.passwordVisible;
        // Puts the cursor after the last character once the input type has changed.
        this.inputView.editText.setSelection(this.inputView.editText.getText().length());
    }
}

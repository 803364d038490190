/*
 * Shows the alarm text while the field has focus. When focus leaves, hides it and, if an
 * InputCompleteListener is set, passes it the field's current text.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterEditInputVisible registerInput;

    RegisterFocusListener(RegisterEditInputVisible registerInput) {
        this.registerInput = registerInput;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.registerInput.alarmText.setVisibility(View.VISIBLE);
        } else {
            this.registerInput.alarmText.setVisibility(View.GONE);
            if (this.registerInput.expandListener != null) {
                this.registerInput.expandListener.onInputComplete(this.registerInput.getText());
            }
        }
    }
}

/*
 * When the confirmation field loses focus, checks that it equals the new password and shows the
 * mismatch tip if it does not; gaining focus hides the tip again.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.view.View;

class ConfirmPwdFocusListener implements View.OnFocusChangeListener {
    final ChangeCloudPwdActivity activity;

    ConfirmPwdFocusListener(ChangeCloudPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.confirmPwdErrorTip.setVisibility(View.GONE);
            return;
        }
        if (this.activity.confirmPwdInput.editText.getText() != null) {
            // Exact comparison with no trimming, so a trailing space counts as a mismatch, and an
            // empty confirmation matches only an empty new password.
            if (this.activity.confirmPwdInput.editText.getText().toString().equals(this.activity.newPwdInput.editText.getText().toString())) {
                this.activity.confirmPwdErrorTip.setVisibility(View.GONE);
            } else {
                this.activity.confirmPwdErrorTip.setVisibility(View.VISIBLE);
            }
        }
    }
}

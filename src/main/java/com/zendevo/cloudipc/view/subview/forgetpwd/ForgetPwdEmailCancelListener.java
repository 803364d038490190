/*
 * Resets the email fragment's request state when its loading dialog is cancelled, so a late reply
 * is dropped and the button can start again.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import com.zendevo.cloudipc.userwidget.CancelListener;

class ForgetPwdEmailCancelListener implements CancelListener {

    final ForgetPwdEmailFragment owner;

    ForgetPwdEmailCancelListener(ForgetPwdEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

        owner.requesting = false;
        owner.requestThread = null;
    }

}

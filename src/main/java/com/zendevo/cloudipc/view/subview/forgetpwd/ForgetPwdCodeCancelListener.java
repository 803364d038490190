/*
 * Resets the code fragment's request state when its loading dialog is cancelled, so a late reply
 * is dropped and verify can start again.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import com.zendevo.cloudipc.userwidget.CancelListener;

class ForgetPwdCodeCancelListener implements CancelListener {

    final ForgetPwdCodeFragment owner;

    ForgetPwdCodeCancelListener(ForgetPwdCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

        owner.requesting = false;
        owner.requestThread = null;
    }

}

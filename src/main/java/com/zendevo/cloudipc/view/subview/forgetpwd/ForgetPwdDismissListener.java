/*
 * On cancel, marks the ForgetPwdResetFragment as no longer requesting and drops its request
 * thread, so ResetPwdTask sees requesting as false and posts no result.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import com.zendevo.cloudipc.userwidget.CancelListener;

class ForgetPwdDismissListener implements CancelListener {

    final ForgetPwdResetFragment fragment;

    ForgetPwdDismissListener(ForgetPwdResetFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onCancel() {
        fragment.requesting = false;
        fragment.requestThread = null;
    }
}

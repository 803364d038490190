/*
 * Cancel callback that clears the login activity's loginThread field; clearing that reference does
 * not stop a running thread.
 */
package com.zendevo.cloudipc.view;

import com.zendevo.cloudipc.userwidget.CancelListener;

class LoginFieldResetListener implements CancelListener {
    final LoginActivity activity;

    LoginFieldResetListener(LoginActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onCancel() {
        activity.loginThread = null;
    }
}

/*
 * Dialog button listener whose click does nothing; it stores the login activity but never reads
 * it.
 */
package com.zendevo.cloudipc.view;

import android.content.DialogInterface;

class LoginNoOpListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginNoOpListener(LoginActivity instance) {
       this.activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}

/*
 * Dialog button listener that finishes the login activity it was built with, whatever button index
 * arrives in which.
 */
package com.zendevo.cloudipc.view;

import android.content.DialogInterface;

/**
 * dialog按钮事件：关闭登录页
 * */
class LoginCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    LoginCancelListener(LoginActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

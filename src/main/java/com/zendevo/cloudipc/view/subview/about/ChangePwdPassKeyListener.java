/*
 * Key listener for a dialog on the change-password screen that never consumes a key, so every key,
 * back included, goes on to the dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChangePwdPassKeyListener implements DialogInterface.OnKeyListener {
    final ChangeCloudPwdActivity activity;

    ChangePwdPassKeyListener(ChangeCloudPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

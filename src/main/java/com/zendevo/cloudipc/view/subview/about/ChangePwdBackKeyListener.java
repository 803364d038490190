package com.zendevo.cloudipc.view.subview.about;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChangePwdBackKeyListener implements DialogInterface.OnKeyListener {
    final ChangeCloudPwdActivity activity;

    ChangePwdBackKeyListener(ChangeCloudPwdActivity activity) {
        this.activity = activity;
    }

    // Consumes the back key so the dialog cannot be dismissed with it
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Every other key returns false and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}

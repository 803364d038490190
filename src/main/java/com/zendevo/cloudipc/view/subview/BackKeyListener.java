/*
 * Consumes the back key on a dialog and shows the current status text of ModifyAccountActivity's
 * loading dialog as a toast instead. Every other key returns false, so the dialog handles it
 * normally.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

/**
 * 返回键监听
 *
 * @ClassName: BackKeyListener
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    final ModifyAccountActivity activity;

    BackKeyListener(ModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.show(activity, activity.loadingDialog.getStatusText());
            return true;
        }
        return false;
    }
}

/*
 * Dialog key listener that swallows the Back key while the activation loading dialog is up.
 * Instead of letting Back dismiss the dialog, it shows the dialog's current status text as a
 * toast.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class ActivationBackKeyListener implements DialogInterface.OnKeyListener {

    final QueryOrderHistory activity;

    ActivationBackKeyListener(final QueryOrderHistory dest) {
        activity = dest;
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

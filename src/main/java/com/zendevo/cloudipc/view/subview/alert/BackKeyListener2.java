/*
 * Consumes the back key on a dialog for AlarmComfortSetActivity and shows loadingDialog's status
 * text as a toast instead; other keys return false. Down and up events both match, so one press
 * can toast twice.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class BackKeyListener2 implements DialogInterface.OnKeyListener {

    private final AlarmComfortSetActivity activity;

    BackKeyListener2(AlarmComfortSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean r = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.show(activity, activity.loadingDialog.getStatusText());
            r = true;
        }
        return r;
    }
}

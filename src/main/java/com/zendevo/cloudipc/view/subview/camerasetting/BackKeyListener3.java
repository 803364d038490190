/*
 * Keeps the Back key from closing the connect dialog. Pressing Back toasts the dialog's current
 * status text and returns true to consume the key, while other keys return false and get the
 * dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

/**
 * Back键监听
 */
class BackKeyListener3 implements DialogInterface.OnKeyListener {
    BackKeyListener3(SDPlayBackSetting setting) {
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.show(setting, setting.connectDialog.getStatusText());
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Dialog key listener that returns false for every key, so the dialog's default key handling, back
 * included, applies unchanged; the stored fragment is never read.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * dialog 按键监听，不处理任何按键
 */
class CameraSettingNoopKeyListener implements DialogInterface.OnKeyListener {
    final AlertEmailReceiverFragment fragment;

    /**
     * @param fragment
     */
    CameraSettingNoopKeyListener(AlertEmailReceiverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

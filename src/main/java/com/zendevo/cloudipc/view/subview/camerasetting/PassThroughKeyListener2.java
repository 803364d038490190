/*
 * Key listener that the SD card fragment puts on its progress dialog when an operation ends. It
 * returns false, so Back again reaches the dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PassThroughKeyListener2 implements DialogInterface.OnKeyListener {

    final SdCardInfoFragment fragment;

    PassThroughKeyListener2(SdCardInfoFragment activity) {
        fragment = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent keyEvent) {
        return false;
    }
}

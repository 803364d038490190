/*
 * Dialog key listener for the OSD fragment that consumes nothing. It returns false, so every key
 * keeps the dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IgnoreKeyListener2 implements DialogInterface.OnKeyListener {

    final OsdFragment owner;

    IgnoreKeyListener2(OsdFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return false;
    }
}

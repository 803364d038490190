/*
 * Dialog key listener that consumes no keys: returning false leaves every key, back included, to
 * the dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SystemMessageKeyListener implements DialogInterface.OnKeyListener {

    final SystemMessageActivity activity;

    SystemMessageKeyListener(SystemMessageActivity systemMessageActivity) {
        this.activity = systemMessageActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

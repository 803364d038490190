/*
 * Dialog key listener that consumes no key: it returns false, so every key, back included, gets
 * the dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MessageKeyListener implements DialogInterface.OnKeyListener {
    MessageKeyListener(SystemMessageActivity act) {
        activity = act;
    }

    final SystemMessageActivity activity;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * Dialog key listener that never consumes a key: onKey returns false, so back and all other keys
 * get the dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 不拦截任何按键
 *
 * @ClassName: NoOpKeyListener
 */
class NoOpKeyListener implements DialogInterface.OnKeyListener {
    final ModifyAccountActivity activity;

    NoOpKeyListener(ModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return false;
    }
}

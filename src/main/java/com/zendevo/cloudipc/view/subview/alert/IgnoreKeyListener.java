/*
 * A dialog key listener whose onKey always returns false, so it consumes no key and the dialog's
 * default key handling still applies.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IgnoreKeyListener implements DialogInterface.OnKeyListener {

    private final AlarmComfortSetActivity activity;

    IgnoreKeyListener(AlarmComfortSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignore all key
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

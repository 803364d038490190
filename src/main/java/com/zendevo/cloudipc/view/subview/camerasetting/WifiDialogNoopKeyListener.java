package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Noop key listener, just does nothing when key event arrives
 *
 */
class WifiDialogNoopKeyListener implements DialogInterface.OnKeyListener {

    final WifiSettingFragment fragment;

    /**
     * Constructor
     * @param fragment
     */
    WifiDialogNoopKeyListener(WifiSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, Back included, to the dialog's default handling.
        return false;
    }
}

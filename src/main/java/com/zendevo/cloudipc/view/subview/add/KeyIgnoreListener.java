/*
 * Dialog key listener whose onKey returns false for every key, leaving the dialog's own handling
 * of each key event unchanged.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyIgnoreListener implements DialogInterface.OnKeyListener {
    final IPCamera_Wlan_Search search;

    KeyIgnoreListener(IPCamera_Wlan_Search search) {
        this.search = search;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

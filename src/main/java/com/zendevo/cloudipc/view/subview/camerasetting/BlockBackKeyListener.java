/*
 * Installed on the loading dialog while a time read or write is running, so that pressing back
 * cannot cancel the dialog early.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockBackKeyListener implements DialogInterface.OnKeyListener {
    final TimeSettingFragment fragment;

    BlockBackKeyListener(TimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both the down and up back events are consumed; all other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return false;
    }
}

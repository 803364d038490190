/*
 * Consumes no keys. dismissLoading swaps this in for BlockBackKeyListener, so the dialog stops
 * swallowing the back key.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IgnoreKeyListener3 implements DialogInterface.OnKeyListener {
    final TimeSettingFragment fragment;

    IgnoreKeyListener3(TimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

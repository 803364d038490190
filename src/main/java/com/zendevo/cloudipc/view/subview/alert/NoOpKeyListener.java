package com.zendevo.cloudipc.view.subview.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that lets every key through once loading has ended.
 */
class NoOpKeyListener implements DialogInterface.OnKeyListener {

    final HumidityDetectFragment fragment;

    NoOpKeyListener(HumidityDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, Back included, to the dialog's default handling.
        return false;
    }
}

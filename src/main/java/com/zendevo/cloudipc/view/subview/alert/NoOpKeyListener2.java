/*
 * Dialog key listener that consumes no key, so the dialog's default handling applies again;
 * hideLoading installs it in place of LoadingKeyListener.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoOpKeyListener2 implements DialogInterface.OnKeyListener {

    final MotionDetectionFragment fragment;

    NoOpKeyListener2(MotionDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

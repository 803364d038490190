package com.zendevo.cloudipc.view.subview.about;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FeedbackBackKeyListener implements DialogInterface.OnKeyListener {
    final FeedbackFragment fragment;

    FeedbackBackKeyListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    // Consumes the back key so the progress dialog cannot be dismissed with it
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Other keys return false, so the dialog processes them
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}

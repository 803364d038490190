/*
 * Dialog key listener that swallows the first back-key event (repeat count 0), so back does not
 * dismiss the dialog; other keys and repeated events get default handling.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
    BackKeyListener2(MyCameraDetailActivity act) {
        activity = act;
    }

    final MyCameraDetailActivity activity;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return false;
    }
}

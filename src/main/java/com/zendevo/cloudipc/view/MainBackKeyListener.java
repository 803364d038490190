/*
 * Dialog key listener that consumes back key events with a repeat count of 0 by returning true, so
 * the dialog does not act on them; other keys fall through to default handling.
 */
package com.zendevo.cloudipc.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainBackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;
    MainBackKeyListener(MainActivity instance)  {
       activity = instance;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}

/*
 * Dialog button listener that dismisses the dialog it fires on; the stored main activity reference
 * is never read.
 */
package com.zendevo.cloudipc.view;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    MainDialogDismissListener(MainActivity instance) {
       this.activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

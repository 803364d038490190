/*
 * Click listener that only dismisses the dialog it was given; with a null dialog, the click does
 * nothing.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    DismissClickListener(PhotoActivity act, Dialog dlg) {
        activity = act;
        dialog = dlg;
    }

    final PhotoActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}

/*
 * Forwards a negative-button click to the builder's negativeListener, read at click time, passing
 * the dialog and -2, the value of DialogInterface.BUTTON_NEGATIVE.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final AppUpdateDialogBuilder builder;
    private final AppUpdateDialog appUpdateDialog;

    NegativeClickListener(AppUpdateDialogBuilder builder, AppUpdateDialog appUpdateDialog) {
        this.builder = builder;
        this.appUpdateDialog = appUpdateDialog;
    }

    public void onClick(View v) {
        this.builder.negativeListener.onClick(this.appUpdateDialog, -2);
    }
}

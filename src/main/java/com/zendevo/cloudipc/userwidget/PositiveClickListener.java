package com.zendevo.cloudipc.userwidget;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final AppUpdateDialogBuilder builder;
    private final AppUpdateDialog appUpdateDialog;

    PositiveClickListener(AppUpdateDialogBuilder builder, AppUpdateDialog appUpdateDialog) {
        this.builder = builder;
        this.appUpdateDialog = appUpdateDialog;
    }

    public void onClick(View v) {
        // -1 is DialogInterface.BUTTON_POSITIVE. Nothing here dismisses the dialog, so the
        // listener must do it.
        this.builder.positiveListener.onClick(this.appUpdateDialog, -1);
    }
}

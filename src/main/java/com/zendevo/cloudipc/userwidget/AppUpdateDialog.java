/*
 * A Dialog whose constructor only hands its context and theme to Dialog.
 */
package com.zendevo.cloudipc.userwidget;

import android.app.Dialog;
import android.content.Context;

public class AppUpdateDialog extends Dialog {
    public AppUpdateDialog(Context context, int theme) {
        super(context, theme);
    }
}

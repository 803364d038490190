/*
 * Collects title, message, button labels and listeners, a key listener and the cancelable flag
 * through chained setters, then create() inflates app_update_dialog into a new AppUpdateDialog and
 * applies them. Button clicks go through PositiveClickListener and NegativeClickListener, which
 * read this builder's listener fields when the click happens, so the dialog keeps the builder
 * referenced. Nothing is applied until create() runs, and each create() call builds a fresh dialog
 * from the current fields.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

/**
 * 构造APP升级Dialog
 */
public class AppUpdateDialogBuilder {
    private Context context;
    private String title;
    private String message;
    /**
     * Package-visible so PositiveClickListener and NegativeClickListener can read these listeners
     * at click time.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * Defaults to false, so unless setCancelable(true) is called, create() makes the dialog
     * non-cancelable.
     */
    private boolean cancelable;

    public AppUpdateDialogBuilder(Context context) {
        this.context = context;
    }

    public AppUpdateDialogBuilder setMessage(String msg) {
        this.message = msg;
        return this;
    }

    public AppUpdateDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppUpdateDialogBuilder setPositiveButton(int resId,
                                                    DialogInterface.OnClickListener listener) {
        // The label is resolved from the resource once, here; if it is never set, create() hides
        // this button.
        this.positiveText = (String) this.context.getText(resId);
        this.positiveListener = listener;
        return this;
    }

    public AppUpdateDialogBuilder setNegativeButton(int resId,
                                                    DialogInterface.OnClickListener listener) {
        this.negativeText = (String) this.context.getText(resId);
        this.negativeListener = listener;
        return this;
    }

    public AppUpdateDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    public AppUpdateDialogBuilder setCancelable(boolean flag) {
        this.cancelable = flag;
        return this;
    }

    /**
     * Each non-null label shows its button; a label without a listener leaves the button visible
     * with no click handler. Clicking never dismisses the dialog by itself, so the caller's
     * listener must do that.
     */
    public AppUpdateDialog create() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog(context,R.style.appUpdateDialog);
        View appUpdateDialogLayout = inflater.inflate(R.layout.app_update_dialog, null);
        appUpdateDialog.addContentView(appUpdateDialogLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) appUpdateDialogLayout.findViewById(R.id.tv_dialog_title))
                .setText(this.title);
        if (null != this.positiveText) {
            ((Button) appUpdateDialogLayout.findViewById(R.id.positiveButton))
                    .setText(this.positiveText);
            if (this.positiveListener != null) {
                ((Button) appUpdateDialogLayout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickListener(this, appUpdateDialog));
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            appUpdateDialogLayout.findViewById(R.id.positiveButton).setVisibility(
                    View.GONE);
        }

        if (this.keyListener != null) {
            appUpdateDialog.setOnKeyListener(keyListener);
        }

        appUpdateDialog.setCancelable(cancelable);

        if (null != this.negativeText) {
            ((Button) appUpdateDialogLayout.findViewById(R.id.negativeButton))
                    .setText(this.negativeText);

            if (this.negativeListener != null) {
                ((Button) appUpdateDialogLayout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NegativeClickListener(this, appUpdateDialog));
            }
        } else {
            appUpdateDialogLayout.findViewById(R.id.negativeButton).setVisibility(
                    View.GONE);
        }

        // Without a message, tv_dialog_msg keeps whatever text the layout gives it.
        if (this.message != null) {
            ((TextView) appUpdateDialogLayout.findViewById(R.id.tv_dialog_msg))
                    .setText(this.message);
        }
        appUpdateDialog.setContentView(appUpdateDialogLayout);
        return appUpdateDialog;
    }
}

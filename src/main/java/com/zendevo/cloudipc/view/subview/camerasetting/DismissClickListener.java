/*
 * Dialog button listener that only dismisses its dialog; onClick never reads the stored setting.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;

/**
 * Simple implementation of the "dismiss" dialog button.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(SDPlayBackSetting setting) {
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

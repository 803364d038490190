/*
 * Retry button listener: dismisses the dialog, then calls setting.startDownload with the path
 * stored at construction, ignoring which button was pressed.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
    ReloadClickListener(SDPlayBackSetting setting, String path) {
        this.setting = setting;
        this.path = path;
    }

    private final String path;
    final SDPlayBackSetting setting;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        setting.startDownload(path);
    }
}

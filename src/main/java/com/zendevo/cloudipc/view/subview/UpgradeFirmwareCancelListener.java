/*
 * Handles the negative button of the firmware upgrade dialog. It sets auto update on the camera,
 * cancels any visible toast and dismisses the dialog.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;

import com.zendevo.cloudipc.helper.ToastUtil;

class UpgradeFirmwareCancelListener implements DialogInterface.OnClickListener {
    final MyCameraDetailActivity activity;

    UpgradeFirmwareCancelListener(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.camera.setAutoUpdate(true);
        ToastUtil.cancel();
        dialog.dismiss();
    }
}

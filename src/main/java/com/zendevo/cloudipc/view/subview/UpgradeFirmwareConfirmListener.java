/*
 * Handles the positive button of the firmware upgrade dialog. It publishes the activity's camera
 * as AppState.currentCameraInfo, sets auto update, and opens MyCameraDetailFragmentActivity in a
 * new task with the extra "from" set to "upgradeFirmware". It then cancels any toast and dismisses
 * the dialog.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;

class UpgradeFirmwareConfirmListener implements DialogInterface.OnClickListener {
    final MyCameraDetailActivity activity;

    UpgradeFirmwareConfirmListener(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The shared camera is set before the new activity starts, so the camera is already in
        // place when the launched screen opens.
        AppState.currentCameraInfo = this.activity.camera;
        this.activity.camera.setAutoUpdate(true);
        Intent intent = new Intent(this.activity, MyCameraDetailFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "upgradeFirmware");
        this.activity.startActivity(intent);
        ToastUtil.cancel();
        dialog.dismiss();
    }
}

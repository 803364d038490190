/*
 * Closes the device deletion dialog without deleting anything: it cancels any toast on screen and
 * dismisses the fragment's deleteDialog.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.View;

import com.zendevo.cloudipc.helper.ToastUtil;

class CancelClickListener implements View.OnClickListener {
    final CameraSettingFragment owner;

    CancelClickListener(CameraSettingFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        ToastUtil.cancel();
        this.owner.deleteDialog.dismiss();
    }
}

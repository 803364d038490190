/*
 * Click listener for the format dialog's confirm button.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.View;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

class FormatConfirmListener implements View.OnClickListener {

    final SdCardInfoFragment fragment;

    FormatConfirmListener(SdCardInfoFragment activity) {
        fragment = activity;
    }

    @Override
    public void onClick(View v) {
        // With no current camera the click does nothing and the dialog stays open.
        if (AppState.currentCameraInfo != null) {
            ToastUtil.cancel();
            fragment.formatDialog.dismiss();
            fragment.showProgress(R.string.please_wait);
            // A direct connection formats at once. Otherwise connectCamera logs in first, and a
            // successful login then starts the format from SdCardInfoHandler.
            if (fragment.isDirectConnected()) {
                fragment.formatSdCard();
            } else {
                fragment.connectCamera();
            }
        }
    }
}

/*
 * While a HumidityDetectFragment loading dialog is up, this listener consumes every back key event
 * and shows the dialog's current status text as a toast, so back cannot close the dialog. Other
 * keys pass through.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

/**
 * Back key interceptor for toast during loading.
 */
class BackKeyToastListener implements DialogInterface.OnKeyListener {

    final HumidityDetectFragment fragment;

    BackKeyToastListener(HumidityDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.show(fragment.getActivity().getApplicationContext(), fragment.loadingDialog.getStatusText());
            return true;
        }
        return false;
    }
}

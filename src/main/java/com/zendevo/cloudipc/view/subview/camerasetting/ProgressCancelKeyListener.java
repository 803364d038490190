/*
 * Key listener used while the SD card fragment's progress dialog is busy. Back is consumed and
 * shows the dialog's status text as a toast, so Back cannot close the dialog mid-operation. Other
 * keys pass through.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class ProgressCancelKeyListener implements DialogInterface.OnKeyListener {

    final SdCardInfoFragment fragment;

    ProgressCancelKeyListener(SdCardInfoFragment activity) {
        fragment = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.show(fragment.getActivity().getApplicationContext(),
                    fragment.progressDialog.getStatusText());
            return true;
        }
        return false;
    }
}

/*
 * Keeps a dialog on screen when back is pressed. While the fragment has an activity, back shows a
 * toast with the loading dialog's current status text and consumes the key.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

/**
 * dialog 点击back时不消失，弹出当前操作的提示
 */
class ExitDialogKeyListener implements DialogInterface.OnKeyListener {
    final AlertEmailReceiverFragment fragment;

    /**
     * @param fragment
     */
    ExitDialogKeyListener(AlertEmailReceiverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // With no activity there is no context for the toast, so back falls through to normal
        // handling; no action check is made, so both the down and the up event of one press reach
        // this branch.
        if (keyCode == KeyEvent.KEYCODE_BACK&&fragment.getActivity()!=null) {
			ToastUtil.show(fragment.getActivity(), fragment.loadingDialog.getStatusText());
			return true;
        }
        return false;
    }
}

/*
 * Click listener for the format dialog's cancel button. It hides any toast and dismisses the
 * dialog without formatting anything.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.View;

import com.zendevo.cloudipc.helper.ToastUtil;

class FormatCancelListener implements View.OnClickListener {

    final SdCardInfoFragment fragment;

    FormatCancelListener(SdCardInfoFragment activity) {
        fragment = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.cancel();
        fragment.formatDialog.dismiss();
    }
}

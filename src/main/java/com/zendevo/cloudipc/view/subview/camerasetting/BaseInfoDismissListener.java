/*
 * Clears the fragment's isLoading flag when the loading dialog is cancelled, so onClick will
 * accept another save.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.userwidget.CancelListener;

class BaseInfoDismissListener implements CancelListener {
    final BaseInfoFragment fragment;

    BaseInfoDismissListener(BaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.isLoading = false;
    }
}

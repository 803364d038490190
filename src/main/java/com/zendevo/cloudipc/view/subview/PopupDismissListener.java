/*
 * Click listener that closes the activity's wifiDialog when it exists. When the dialog is null,
 * the click does nothing.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final MyCameraDetailActivity activity;

    PopupDismissListener(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        if (this.activity.wifiDialog != null) {
            this.activity.wifiDialog.dismiss();
        }
    }
}

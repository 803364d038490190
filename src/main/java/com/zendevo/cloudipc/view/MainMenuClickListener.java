/*
 * Upgrade button handler: dismisses the upgrade dialog, sets upgradeShowing to true (the postpone
 * listener sets it false) and opens the app market page through AppInfoUtils.
 */
package com.zendevo.cloudipc.view;

import android.view.View;

import com.zendevo.cloudipc.util.AppInfoUtils;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainMenuClickListener(MainActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onClick(View v) {
        activity.upgradeDialog.dismiss();
        activity.upgradeShowing = true;
        AppInfoUtils.gotoAppMarket(activity);
    }
}

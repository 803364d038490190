package com.zendevo.cloudipc.view;

import android.content.Context;
import android.view.View;

import com.zendevo.cloudipc.AppState;

class MainUpgradeLaterListener implements View.OnClickListener {
    final MainActivity activity;
    MainUpgradeLaterListener(MainActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onClick(View v) {
        // Postpones the upgrade and stores the next reminder time from the latest app version.
        activity.upgradeShowing = false;
        activity.upgradeDialog.dismiss();
        // Without a latest app version nothing is written, and any stored time stays as it was.
        if (AppState.latestAppVersion != null) {
            int i = AppState.latestAppVersion.getVersionCode();
            activity.getSharedPreferences("cloudipc",
                    Context.MODE_PRIVATE).edit()
                    .putInt("app_upgrade_nextime", i).commit();
        }
    }
}

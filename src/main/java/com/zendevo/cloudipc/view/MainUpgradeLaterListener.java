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
        // Postpones the upgrade and stores the next reminder time from the event center.
        activity.upgradeShowing = false;
        activity.upgradeDialog.dismiss();
        // Without an event center nothing is written, and any stored time stays as it was.
        if (AppState.eventCenter != null) {
            int i = AppState.eventCenter.getVersionCode();
            activity.getSharedPreferences("cloudipc",
                    Context.MODE_PRIVATE).edit()
                    .putInt("app_upgrade_nextime", i).commit();
        }
    }
}

/*
 * Chooses the first screen after loading: it compares the installed version code with the
 * "lastversion" int in the "cloudipc" preferences. It starts the guide when the app is newer, and
 * otherwise the main or login screen according to the session's remember-me flag. Either way it
 * then finishes the loading activity.
 */
package com.zendevo.cloudipc.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.model.UserSession;

/**
 * Opens the guide after an app update, otherwise the main or login screen.
 */
class LoadRedirectTask implements Runnable {
    final LoadActivity activity;
    LoadRedirectTask(LoadActivity loadActivity) {
        this.activity = loadActivity;
    }

    @Override
    public void run() {
        SharedPreferences prefs = activity.getSharedPreferences("cloudipc",
                Context.MODE_PRIVATE);
        int lastVer = prefs.getInt("lastversion", 0);
        Context appCtx = activity;
        // A missing stored value reads as 0, so a first run goes to the guide. For example, code
        // 12 against a stored 11 opens the guide, while a stored 12 does not.
        if (DeviceInfo.getVersionCode(appCtx) > lastVer) {
            Intent intent = new Intent(activity, GuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent;
            if (UserSession.getInstance().isRememberMe()) {
                intent = new Intent(activity, MainActivity.class);
            } else {
                intent = new Intent(activity, LoginActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }
}

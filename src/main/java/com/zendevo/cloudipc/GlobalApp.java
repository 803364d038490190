package com.zendevo.cloudipc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zendevo.cloudipc.api.ApiUrls;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The Application. It also holds objects that screens and services hand to each other by key.
 */
public class GlobalApp extends Application {

    private static GlobalApp instance;

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    public static GlobalApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppState.appContext = getApplicationContext();
        AppState.appFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZendevoApp/";

        SharedPreferences prefs = getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
        // The install id is made once and kept.
        String uniqueId = prefs.getString("device_unique_id", null);
        if (uniqueId == null) {
            uniqueId = CommonUtils.generateUuid();
            prefs.edit().putString("device_unique_id", uniqueId).commit();
        }
        AppState.deviceUniqueId = uniqueId;
        AppState.serverHost = prefs.getString(PrefKeys.cloudServerUrlKey, ApiUrls.server());
        AppState.pushSupported = prefs.getBoolean(PrefKeys.hasCameraPushKey, false);
        AppState.wifiOnly = prefs.getBoolean("wifi_only", false);
        AppState.helpUiOpen = prefs.getBoolean("open_help_ui", false);
        AppState.deleteHistoryFile = prefs.getBoolean("del_his_file", false);

        // The splash screen asks the session at once whether to remember the user.
        UserSession.getInstance().loadFromPreferences(this);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * With remove true the value is taken out of the store; otherwise this is get.
     */
    public Object getOrRemove(String key, boolean remove) {
        if (remove) {
            return values.remove(key);
        }
        return values.get(key);
    }
}

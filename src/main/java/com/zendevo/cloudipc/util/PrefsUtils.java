/*
 * Wraps one private preferences file, fetched again on every call, with a batch writer and typed
 * readers that return the given default when a key is absent.
 */
package com.zendevo.cloudipc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the "cloudipc" preferences file.
 */
public class PrefsUtils {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
    }

    /**
     * keys[i] gets values[i], stored by its type (Boolean or String).
     */
    public static void savePreferences(Context context, String[] keys, Object[] values) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Keys and values are paired by index, so values must be at least as long as keys.
        for (int i = 0; i < keys.length; i++) {
            // Values of any other type, null included, are skipped; their keys are neither written
            // nor removed.
            if (values[i] instanceof Boolean) {
                editor.putBoolean(keys[i], (Boolean) values[i]);
            } else if (values[i] instanceof String) {
                editor.putString(keys[i], (String) values[i]);
            }
        }
        // commit writes synchronously on the caller's thread, so all the values are stored
        // together when this returns.
        editor.commit();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static long getLongPref(Context context, String key, long defValue) {
        // savePreferences only writes booleans and strings, so a long under this key must come
        // from elsewhere.
        return getPrefs(context).getLong(key, defValue);
    }
}

/*
 * Static helpers that ask the Wi-Fi service for its state, connection info and scan results, and
 * the connectivity service whether a Wi-Fi network is connected.
 */
package com.zendevo.cloudipc.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi helpers.
 */
public class NetworkUtils {

    private static WifiManager getWifiManager(Context context) {
        // The application context is used so the service lookup is not tied to the calling
        // component's lifetime.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The Wi-Fi state; 3 (WifiManager.WIFI_STATE_ENABLED) means Wi-Fi is on.
     */
    public static int getNetworkType(Context context) {
        return getWifiManager(context).getWifiState();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Missing Wi-Fi network info counts as not connected.
        return info != null && info.isConnected();
    }

    public static WifiInfo getWifiInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    public static List<ScanResult> getScanResults(Context context) {
        // Returns the results the system already holds; no new scan is started here.
        return getWifiManager(context).getScanResults();
    }
}

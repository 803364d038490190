/*
 * Stand-in for the "Cooee" Wi-Fi broadcast library used by the camera's smart setup (an outside
 * library that is not available). Each send broadcasts the Wi-Fi name and password once; a
 * simulated Wi-Fi camera not yet joined to a network (the camera SDK stand-in's
 * FosSdkJNI.cameras()) that hears a network which exists with that password joins it and shows up
 * on the LAN, where the app's discovery finds it.
 */
package com.cooee;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;

public class Cooee {

    public static void send(String ssid, String password) {
        synchronized (FosSdkJNI.class) {
            String psk = FosSdkJNI.wifiNetworks().get(ssid);
            if (ssid == null || psk == null || !psk.equals(password)) {
                return;
            }
            for (SimCamera c : FosSdkJNI.cameras()) {
                if (c.wifi && !c.wifiJoined) {
                    c.ssid = ssid;
                    c.wifiJoined = true;
                    c.lan = true;
                }
            }
        }
    }
}

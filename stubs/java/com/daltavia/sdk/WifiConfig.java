// Stand-in for the camera SDK's data class WifiConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class WifiConfig {
    public String ssid;
}

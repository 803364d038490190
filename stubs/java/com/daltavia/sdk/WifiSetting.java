// Stand-in for the camera SDK's data class WifiSetting (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class WifiSetting {
    public String ssid;
    public String psk;
    public int encryptType;
    public int authMode;
    public int keyFormat;
    public int defaultKey;
    public String key1, key2, key3, key4;
    public int key1Len, key2Len, key3Len, key4Len;
}

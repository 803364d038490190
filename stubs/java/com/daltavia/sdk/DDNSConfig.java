// Stand-in for the camera SDK's data class DDNSConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class DDNSConfig {
    public int isEnable;
    public int ddnsServer;
    public String factoryDDNS;
    public String hostName;
}

// Stand-in for the camera SDK's data class DevInfo (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class DevInfo {
    public String productName;
    public String devName;
    public String firmwareVer;
    public String hardwareVer;
    public String mac;
}

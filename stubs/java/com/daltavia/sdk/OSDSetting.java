// Stand-in for the camera SDK's data class OSDSetting (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class OSDSetting {
    public int isEnableTimeStamp;
    public int isEnableDevName;
    public int isEnableTempAndHumid;
}

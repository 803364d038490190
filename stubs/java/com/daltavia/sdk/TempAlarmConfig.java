// Stand-in for the camera SDK's data class TempAlarmConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class TempAlarmConfig {
    public int isEnable;
    public int linkage;
    public int topLimit;
    public int lowerLimit;
    public long[] schedule;
}

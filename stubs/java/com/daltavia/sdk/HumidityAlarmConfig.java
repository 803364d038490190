// Stand-in for the camera SDK's data class HumidityAlarmConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class HumidityAlarmConfig {
    public int isEnable;
    public int linkage;
    public int topLimit;
    public int lowerLimit;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
}

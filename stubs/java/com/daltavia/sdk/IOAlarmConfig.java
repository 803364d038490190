// Stand-in for the camera SDK's data class IOAlarmConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class IOAlarmConfig {
    public int isEnable;
    public int linkage;
    public int triggerInterval;
    public long[] schedules;
}

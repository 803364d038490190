// Stand-in for the camera SDK's data class MotionDetectConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class MotionDetectConfig {
    public int isEnable;
    public int isMovAlarmEnable;
    public int isPirAlarmEnable;
    public int linkage;
    public int sensitivity;
    public int triggerInterval;
    public int[] areas;
    public long[] schedules;
}

// Stand-in for the camera SDK's data class MotionDetectConfig1 (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class MotionDetectConfig1 {
    public int isEnable;
    public int isMovAlarmEnable;
    public int isPirAlarmEnable;
    public int linkage;
    public int triggerInterval;
    public int[] sensitivity;
    public int[] valid;
    public long[] schedules;
}

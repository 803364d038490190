// Stand-in for the camera SDK's data class ScheduleInfraledConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class ScheduleInfraledConfig {
    public int[] startHour;
    public int[] startMin;
    public int[] endHour;
    public int[] endMin;
}

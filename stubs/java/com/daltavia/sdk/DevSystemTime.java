// Stand-in for the camera SDK's data class DevSystemTime (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class DevSystemTime {
    public int year, mon, day, hour, minute, sec;
    public int timeFormat;
    public int dateFormat;
    public int timeSource;
    public String ntpServer;
    /** Seconds, sign inverted (UTC+8 is -28800). */
    public int timeZone;
    public int isDst;
    /** Daylight saving in minutes. */
    public int dst;
}

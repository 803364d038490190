// Stand-in for the camera SDK's data class ResetPointList (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class ResetPointList {
    public int pointCnt;
    public String[] pointName;
    public int result;
}

// Stand-in for the camera SDK's data class CruiseMapList (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class CruiseMapList {
    public int cruiseMapCnt;
    public String[] cruiseMapName;
}

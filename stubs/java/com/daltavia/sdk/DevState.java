// Stand-in for the camera SDK's data class DevState (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class DevState {
    public int sdState;
    public String sdFreeSpace;
    public String sdTotalSpace;
    public int infraLedState;
}

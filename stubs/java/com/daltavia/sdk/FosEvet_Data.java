// Stand-in for the camera SDK's data class FosEvet_Data (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class FosEvet_Data {
    public int id;
    public byte[] data;
}

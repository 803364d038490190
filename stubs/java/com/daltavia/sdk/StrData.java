// Stand-in for the camera SDK's data class StrData (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class StrData {
    public String str;
}

// Stand-in for the camera SDK's data class P2PInfo (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class P2PInfo {
    public String uid;
}

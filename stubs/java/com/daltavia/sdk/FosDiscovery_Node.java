// Stand-in for the camera SDK's data class FosDiscovery_Node (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class FosDiscovery_Node {
    public String uid;
    public String ip;
    public int port;
    public int mediaPort;
    public String mac;
    public String name;
    public int type;
    public String dns;
}

// Stand-in for the camera SDK's data class SMTPConfig (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class SMTPConfig {
    public int isEnable;
    public int isNeedAuth;
    public int port;
    public int tls;
    public String server;
    public String user;
    public String password;
    public String sender;
    public String reciever;
}

// Stand-in for the camera SDK's data class VideoStreamParam (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class VideoStreamParam {
    public int streamType;
    public int resolution;
    public int bitRate;
    public int frameRate;
    public int GOP;
}

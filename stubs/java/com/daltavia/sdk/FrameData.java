// Stand-in for the camera SDK's data class FrameData (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class FrameData {
    public byte[] data;
    public int len;
    /** Video frames only (GetVideoData): RGBA_8888 pixels, width x height. */
    public int width, height;
}

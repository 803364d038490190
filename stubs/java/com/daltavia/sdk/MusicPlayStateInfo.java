// Stand-in for the camera SDK's data class MusicPlayStateInfo (the device SDK is not available); only the members the app uses.
package com.daltavia.sdk;

public class MusicPlayStateInfo {
    public int isPlaying;
    public int index;
    public int mode;
    public int musicTotal;
    public String listName;
}

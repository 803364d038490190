package com.zendevo.cloudipc.extend;

/**
 * The SD-card playback's mute choice, shared across screens.
 */
public class AudioState {

    public static boolean muted = false;
}

package com.zendevo.cloudipc;

/**
 * How a camera is being added. The ordinals travel in intent extras, so the order must not change.
 */
public enum ConnectionType {
    EZlink, NO_EZlink, SCAN, SCAN_EZLINK, Manual
}

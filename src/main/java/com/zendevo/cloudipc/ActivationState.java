package com.zendevo.cloudipc;

/**
 * Whether a camera still needs its cloud activation.
 */
public enum ActivationState {
    None, Need
}

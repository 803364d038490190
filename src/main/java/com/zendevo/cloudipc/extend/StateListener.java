/*
 * Two callbacks, one for a start and one for a stop.
 */
package com.zendevo.cloudipc.extend;

public interface StateListener {

    void onStart();

    void onStop();
}

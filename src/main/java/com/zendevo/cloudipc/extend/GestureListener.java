/*
 * Receives drag deltas, and fling end points with velocities, from TouchDetectorImpl.
 */
package com.zendevo.cloudipc.extend;

public interface GestureListener {

    public void onScroll(float x, float y);

    public void onFling(float x, float y, float velocityX, float velocityY);
}

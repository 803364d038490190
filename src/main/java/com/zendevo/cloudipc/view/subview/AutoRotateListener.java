/*
 * Follows the device's physical tilt and switches the host activity between sensor portrait and
 * sensor landscape, but only while the system auto-rotate setting (accelerometer_rotation, read
 * with a default of 0 when missing) is 1 and the activity's bFullScreen flag is set.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

class AutoRotateListener extends OrientationEventListener {

    final CloudVideoPlayActivity activity;

    public AutoRotateListener(CloudVideoPlayActivity parent, Context context) {
        super(context);
        this.activity = parent;
    }

    @Override
    public void onOrientationChanged(int i) {
        if (Settings.System.getInt(this.activity.getContentResolver(), "accelerometer_rotation", 0) == 1 && this.activity.bFullScreen) {
            // Angles 0–15 and 345–359 count as upright; -1, reported when the angle is unknown,
            // matches neither band, and 16–69 and 291–344 are dead zones that change nothing.
            if (i >= 0 && i <= 15 || i >= 345) {
                if (!this.activity.bPortrait && this.activity.isFullScreen && !this.activity.bLandscape) {
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                // bPortrait is cleared on every upright reading, so once set it holds back at most
                // one portrait request.
                this.activity.bPortrait = false;
            } else if (i >= 70 && i <= 290) {
                if (!this.activity.bLandscape && !this.activity.isFullScreen && !this.activity.bPortrait) {
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                // bLandscape is likewise cleared on every reading in the 70–290 band.
                this.activity.bLandscape = false;
            }
        }
    }
}

/*
 * Turns device tilt into screen rotation for the camera screen, acting only when
 * fullScreenRequested is set and system auto-rotate is on (setting value 1). Near-upright readings
 * (0 to 15, or 345 and above, e.g. 350) request sensor portrait. Readings from 70 to 290 request
 * sensor landscape. The ranges in between, and -1 for a device lying flat, change nothing.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    public OrientationListener(MyCameraDetailActivity act, Context ctx) {
        super(ctx);
        activity = act;
    }

    final MyCameraDetailActivity activity;

    @Override
    public void onOrientationChanged(int oriention) {
        int systemRotateSetting = Settings.System.getInt(activity.getContentResolver(),
                "accelerometer_rotation", 0);
        if (activity.fullScreenRequested && systemRotateSetting == 1) {
            if (((oriention >= 0) && (oriention <= 15)) || (oriention >= 345)) {
                if ((!activity.landscapeRequested) && (activity.fullScreen) && (!activity.portraitRequested)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }

                // A pending landscape request suppresses this one portrait switch and is then
                // cleared.
                activity.landscapeRequested = false;

            } else if ((oriention >= 70) && (oriention <= 290)) {
                if ((!activity.portraitRequested) && (!activity.fullScreen) && (!activity.landscapeRequested)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                }
                activity.portraitRequested = false;
            }
        }
    }
}

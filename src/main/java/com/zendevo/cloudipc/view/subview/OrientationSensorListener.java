/*
 * Watches the accelerometer for a picture activity. Once the device turns sideways, it stops
 * listening and hands the screen orientation back to the sensor.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 方向传感器监听
 *
 * @ClassName: OrientationSensorListener
 */
class OrientationSensorListener implements SensorEventListener {

    final MessagePicDetailActivity2 activity;

    OrientationSensorListener(MessagePicDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x, y;
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                x = event.values[0];
                y = event.values[1];
                // Sideways means gravity lies mostly on the x axis. For example, x = 9.5 with y =
                // 0.8 passes, while x = 2, or y = 9, does not.
                if (Math.abs(x) > 3 && Math.abs(y) < 3) {
                    activity.unregisterSensor();
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;
        }
    }
}

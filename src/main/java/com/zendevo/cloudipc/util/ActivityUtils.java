package com.zendevo.cloudipc.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens screens and sets the screen brightness.
 */
public class ActivityUtils {

    /**
     * With finishCurrent true the calling screen is closed after the new one is started.
     */
    public static void startActivity(Activity from, Class<?> to, boolean finishCurrent) {
        startActivityWithExtras(from, to, finishCurrent, null);
    }

    /**
     * extras may be null; its values go into the Intent as Serializable.
     */
    public static void startActivityWithExtras(Activity from, Class<?> to, boolean finishCurrent, Map<String, Object> extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        from.startActivity(intent);
        if (finishCurrent) {
            from.finish();
        }
    }

    public static int getBrightnessMode(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * The system brightness, 0 to 255.
     */
    public static int getBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets the brightness of this window only, 0 to 255; a negative value gives the system
     * brightness back.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}

package com.zendevo.apppush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records a change of the phone's time zone; cloud playback reads the flag on resume and resets
 * its timeline.
 */
public class TimeZoneReceiver extends BroadcastReceiver {

    public static boolean TIMEZONECHANGE = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            TIMEZONECHANGE = true;
        }
    }
}

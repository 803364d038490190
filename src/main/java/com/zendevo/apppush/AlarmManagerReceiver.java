/*
 * Runs on each broadcast it receives, such as the repeating alarm PushService schedules, and asks
 * CommonUtils to check the push service again.
 */
package com.zendevo.apppush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CommonUtils;

public class AlarmManagerReceiver extends BroadcastReceiver {
    
    private final String TAG = "AlarmManagerReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "AlarmManagerReceiver");
        CommonUtils.checkPushService(context);
    }
    
}

/*
 * Runs when the device finishes booting and again checks, through CommonUtils, whether the push
 * service needs starting, so push can resume without opening the app.
 */
package com.zendevo.apppush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CommonUtils;

/**
 * 
 * 监听开机启动后，检测并启动推送服务
 * 
 */
public class BootCompleteReceiver extends BroadcastReceiver {
    
    private static final String TAG = "BootCompleteReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(TAG, "onReceive ,  action =  " + intent.getAction());
        // The intent action is only logged; the same check runs whatever action arrives.
        CommonUtils.checkPushService(context);
    }
    
}

package com.zendevo.cloudipc.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives QueryDeviceFromCloudRunnable's result for a push that came in before the camera list
 * was loaded. Once the list is in (1241), the notification for that push is shown; every error
 * code leaves it unshown.
 */
class MessageHandler extends Handler {

    MessageHandler() {
        // Built while CommonUtils initialises, which may happen on a thread without a Looper.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1241) {
            CommonUtils.startPushActivity(true, false);
        }
    }
}

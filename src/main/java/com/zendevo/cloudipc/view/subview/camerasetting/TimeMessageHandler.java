/*
 * Thin SafeHandler subclass whose handleMessage only delegates to SafeHandler, which holds the
 * fragment's TimeMessageCallback as listener.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

class TimeMessageHandler extends SafeHandler {
    public TimeMessageHandler(MessageListener ml) {
        super(ml);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}

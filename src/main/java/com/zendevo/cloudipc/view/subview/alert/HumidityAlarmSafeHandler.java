/*
 * Passes messages to the given listener only while the HumidityDetectFragment it was built with is
 * still reachable. It holds that fragment weakly, so messages that arrive after the fragment is
 * collected are dropped.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class HumidityAlarmSafeHandler extends SafeHandler {

    private WeakReference<HumidityDetectFragment> ownerRef;

    public HumidityAlarmSafeHandler(MessageListener listener, HumidityDetectFragment owner) {
        super(listener);
        ownerRef = new WeakReference<HumidityDetectFragment>(owner);
    }

    public void handleMessage(Message msg) {
        HumidityDetectFragment fragment = ownerRef.get();
        if (fragment != null) {
            super.handleMessage(msg);
        }
    }
}

/*
 * Passes messages to the given listener only while the IoDetectionFragment it was built with is
 * still reachable. It holds that fragment weakly, so results that arrive after the fragment is
 * collected are dropped.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class IoDetectionSafeHandler extends SafeHandler {

    private WeakReference<IoDetectionFragment> ownerRef;

    public IoDetectionSafeHandler(MessageListener listener, IoDetectionFragment owner) {
        super(listener);
        ownerRef = new WeakReference<IoDetectionFragment>(owner);
    }

    public void handleMessage(Message msg) {
        IoDetectionFragment fragment = ownerRef.get();
        if (fragment != null) {
            super.handleMessage(msg);
        }
    }
}

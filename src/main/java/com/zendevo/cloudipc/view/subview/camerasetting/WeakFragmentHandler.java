/*
 * Passes each message on to SafeHandler's handling, with its listener, only while the
 * AlertEmailSettingFragment it was built with is still reachable; after that fragment is
 * collected, messages are silently dropped.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class WeakFragmentHandler extends SafeHandler {
    /**
     * Held weakly so that a queued message does not keep the fragment alive.
     */
    private WeakReference fragmentRef;

    public WeakFragmentHandler(MessageListener listener,
            AlertEmailSettingFragment fragment) {
        super(listener);
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        AlertEmailSettingFragment fragment = (AlertEmailSettingFragment) fragmentRef
                .get();
        if (fragment != null) {
            super.handleMessage(msg);
        }
    }
}

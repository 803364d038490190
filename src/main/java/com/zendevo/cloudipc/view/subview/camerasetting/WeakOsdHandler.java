/*
 * Handler for the OSD fragment that forwards messages to the base handler's listener only while
 * the weakly held fragment is still reachable.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class WeakOsdHandler extends SafeHandler {

    /**
     * Strong reference kept alongside the weak one; only ownerRef is checked in handleMessage.
     */
    final OsdFragment owner;

    private WeakReference ownerRef;

    @SuppressWarnings("unchecked")
    public WeakOsdHandler(OsdFragment fragment, MessageListener listener, OsdFragment ref) {
        super(listener);
        owner = fragment;
        ownerRef = new WeakReference(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        OsdFragment fragment = (OsdFragment) ownerRef.get();
        if (fragment != null) {
            super.handleMessage(msg);
        }
    }

}

/*
 * Handler for the SD card fragment that holds the fragment only weakly. It forwards each message
 * to the base handler's listener only while the fragment is still reachable, and drops later
 * messages.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class SdCardInfoMessageHandler extends SafeHandler {

    private WeakReference fragmentRef;

    @SuppressWarnings("unchecked")
    public SdCardInfoMessageHandler(MessageListener listener, SdCardInfoFragment fragment) {
        super(listener);
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        SdCardInfoFragment fragment = (SdCardInfoFragment) this.fragmentRef.get();
        if (fragment != null) {
            super.handleMessage(msg);
        }
    }
}

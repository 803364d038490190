/*
 * Handler for EmailSenderFragment that holds the fragment weakly and drops messages once it has
 * been collected.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class WeakFragmentHandler2 extends SafeHandler
{
    @SuppressWarnings("rawtypes")
    private WeakReference fragmentRef;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public WeakFragmentHandler2(MessageListener listener,
            EmailSenderFragment fragment)
    {
        super(listener);
        // A weak reference lets a pending message exist without keeping the fragment in memory.
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg)
    {
        EmailSenderFragment fragment = (EmailSenderFragment) this.fragmentRef.get();
        // Only while the fragment is alive does the message reach SafeHandler's handling with the
        // given listener.
        if (fragment != null)
        {
            super.handleMessage(msg);
        }
    }

}

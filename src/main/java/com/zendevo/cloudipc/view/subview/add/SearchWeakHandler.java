/*
 * Handler that passes messages to its SafeHandler base only while the IPCamera_Wlan_Search it was
 * built with is still reachable.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

/**
 * 搜索wifi设备的Handler
 */
class SearchWeakHandler extends SafeHandler {
    /**
     * Weak, so a queued message does not keep the search screen alive; once it is cleared,
     * messages are dropped.
     */
    private WeakReference searchRef;

    public SearchWeakHandler(MessageListener listener, IPCamera_Wlan_Search search) {
        super(listener);
        this.searchRef = new WeakReference(search);
    }

    @Override
    public void handleMessage(Message message) {
        IPCamera_Wlan_Search search = (IPCamera_Wlan_Search)this.searchRef.get();
        if (search != null) {
            super.handleMessage(message);
            int what = message.what;
        }

    }
}

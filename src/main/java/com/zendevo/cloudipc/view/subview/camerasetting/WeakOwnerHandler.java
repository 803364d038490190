/*
 * A handler bound to a DropBoxSettingFragment through a weak reference. It passes messages on to
 * SafeHandler's handling only while that fragment is still reachable. Once the fragment has been
 * collected, incoming messages are dropped without reaching the listener.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class WeakOwnerHandler extends SafeHandler {

	private WeakReference<DropBoxSettingFragment>  ownerRef;

	public WeakOwnerHandler(MessageListener listener, DropBoxSettingFragment owner) {
		super(listener);
		ownerRef=new WeakReference<DropBoxSettingFragment>(owner);
	}

    @Override
    public void handleMessage(Message msg) {
    	DropBoxSettingFragment owner=ownerRef.get();
    	if(null!=owner){
    		super.handleMessage(msg);
    	}
    }

}

/*
 * Handler shared by the motion detection page's pool tasks and login thread; it hands each message
 * to the MessageListener only while the page object is still reachable.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class FragmentWeakHandler extends SafeHandler {

	private WeakReference fragmentRef;
	
	/**
	 * 使用弱引用持有页面，页面被回收后不再处理消息
	 */
    public FragmentWeakHandler(MessageListener listener, MotionDetectionFragment fragment) {
        super(listener);
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the page has been collected the message is dropped, not queued.
        if ((MotionDetectionFragment) fragmentRef.get() != null) {
            super.handleMessage(msg);
        }
    }
}

/*
 * Message handler for AlertEmailReceiverFragment that holds the fragment only through a weak
 * reference. Once the fragment has been collected, it drops each message. Otherwise it passes the
 * message to SafeHandler's handling with the listener given at construction.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

/**
 * Handler implementation for AlertEmailReceiverFragment
 * 
 * 
 */
class CameraSettingHandler3 extends SafeHandler {
	private WeakReference fragmentRef;

	/**
	 * Constructor
	 * 
	 * @param listener
	 */
	public CameraSettingHandler3(MessageListener listener,AlertEmailReceiverFragment fragment) {
		super(listener);
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {

		AlertEmailReceiverFragment fragment = (AlertEmailReceiverFragment) fragmentRef.get();
		// A cleared reference means the fragment is gone, so the message is dropped and never
		// reaches the superclass.
		if (fragment == null)
			return;
		super.handleMessage(msg);
	}

}

/*
 * Drops each message once the fragment has been garbage collected and otherwise passes it to
 * SafeHandler's handling with the given callback; the WeakReference keeps the handler from holding
 * the fragment alive.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

class TemperatureDetectionHandler extends SafeHandler {
	
	private WeakReference fragmentRef;

	public TemperatureDetectionHandler(MessageListener callback, TemperatureDetectionFragment owner) {
		super(callback);
		this.fragmentRef = new WeakReference(owner);
	}
	
	@Override
	public void handleMessage(Message msg) {
		TemperatureDetectionFragment owner = (TemperatureDetectionFragment) fragmentRef.get();
		if (owner == null) {
			return;
		}
		super.handleMessage(msg);
	}
	
}

package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;

import java.lang.ref.WeakReference;

/**
 * Holds the night-vision fragment only weakly, so queued results do not keep it alive.
 */
class NightVisionHandler extends SafeHandler {

	private WeakReference<NightVisionSettingFragment> ownerRef;

	public NightVisionHandler(MessageListener listener, NightVisionSettingFragment owner) {
		super(listener);
		ownerRef = new WeakReference<NightVisionSettingFragment>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		// Results that arrive after the fragment has been collected are dropped.
		if (ownerRef.get() != null) {
			super.handleMessage(msg);
		}
	}
}

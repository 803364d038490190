/*
 * Handler bound to SliderRelativeLayoutVideoView; handleMessage ignores every message, so only
 * posted runnables take effect through it.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.os.Handler;
import android.os.Message;

class SliderVideoHandler extends Handler {

	final SliderRelativeLayoutVideoView view;

	SliderVideoHandler(final SliderRelativeLayoutVideoView relativeLayout) {
		super();
		view = relativeLayout;
	}

	@Override
	public void handleMessage(final Message msg) {
	}

}

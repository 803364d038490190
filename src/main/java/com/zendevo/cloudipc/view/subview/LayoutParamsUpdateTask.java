package com.zendevo.cloudipc.view.subview;

import android.widget.RelativeLayout;

import com.ipc.ipcamera.thom.R;

/**
 * Builds windowParams from extrasurface's current size, placed below i_bar and above fl_button. It
 * must run after extrasurface is laid out, since its size reads 0 before layout.
 */
class LayoutParamsUpdateTask implements Runnable {
	final MyCameraDetailActivity activity;

	LayoutParamsUpdateTask(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void run() {
		activity.windowParams = new RelativeLayout.LayoutParams(activity.extrasurface.getWidth(),
				activity.extrasurface.getHeight());
		activity.windowParams.addRule(RelativeLayout.BELOW, R.id.i_bar);
		activity.windowParams.addRule(RelativeLayout.ABOVE, R.id.fl_button);
	}
}

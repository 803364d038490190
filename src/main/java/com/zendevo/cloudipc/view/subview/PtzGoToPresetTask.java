package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;

import java.net.URLEncoder;

/**
 * Moves the camera to the preset selected in presetSpinner, using the same lookup and GB2312
 * encoding as preset deletion. The SDK result is discarded.
 */
class PtzGoToPresetTask implements Runnable {
	final MyCameraDetailActivity activity;

	PtzGoToPresetTask(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void run() {
		// This lookup sits outside the try, so an out-of-range position is not caught here.
		String name = activity.presetNames[activity.presetSpinner.getSelectedItemPosition()];
		try {
			String presetName = URLEncoder.encode(name, "GB2312");
			FosSdkJNI.PTZGoToPresetPoint(activity.camera.getLoginHandle(), presetName, 1500);

		} catch (Exception e) {
			LogUtil.error("MyCameraDetailActivity", e.getMessage());
		}

	}
}

package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;

import java.net.URLEncoder;

/**
 * Starts the PTZ cruise chosen in cruiseSpinner, looking its name up in cruiseMapNames by spinner
 * position and URL-encoding it in GB2312. Any exception is only logged, and no result is reported.
 */
class PtzCruiseStartTask implements Runnable {
	final MyCameraDetailActivity activity;

	PtzCruiseStartTask(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void run() {
		try {
			String cruiseName = URLEncoder.encode(activity.cruiseMapNames[activity.cruiseSpinner.getSelectedItemPosition()], "GB2312");
			FosSdkJNI.PTZStartCruise(activity.camera.getLoginHandle(), cruiseName, 1500);
		} catch (Exception e) {
			LogUtil.error("MyCameraDetailActivity", e.getMessage());
		}
	}
}

package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

/**
 * Stops PTZ cruising on the camera through its login handle; the SDK return value is not checked.
 */
class PtzCruiseStopTask implements Runnable {
	final MyCameraDetailActivity activity;

	PtzCruiseStopTask(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void run() {
		FosSdkJNI.PTZStopCruise(activity.camera.getLoginHandle(), 1500);
	}
}

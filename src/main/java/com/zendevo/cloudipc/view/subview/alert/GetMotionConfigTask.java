/*
 * Pool-thread job used for Hisi-chip cameras: it reads a new MotionDetectConfig through the SDK
 * with a 1500 timeout argument and posts the result code, tag 10085 and the config; the listener
 * stores it only on success.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.MotionDetectConfig;
import com.zendevo.cloudipc.AppState;

class GetMotionConfigTask implements Runnable {

	final MotionDetectionFragment fragment;

	GetMotionConfigTask(MotionDetectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		MotionDetectConfig config = new MotionDetectConfig();

		int result = FosSdkJNI.GetMotionDetectConfig(
				AppState.currentCameraInfo.getLoginHandle(), 1500,
				config);

		fragment.sendResultMessage(result, 10085, config);
	}
}

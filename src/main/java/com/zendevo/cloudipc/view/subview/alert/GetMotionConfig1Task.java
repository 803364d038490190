/*
 * Pool-thread job used for Amba-chip cameras: it fills a new MotionDetectConfig1 from the camera
 * through the SDK with a 1500 timeout argument, then posts the result code, tag 10235 and the
 * config to the page's handler.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.MotionDetectConfig1;
import com.zendevo.cloudipc.AppState;

class GetMotionConfig1Task implements Runnable {

	final MotionDetectionFragment fragment;

	GetMotionConfig1Task(MotionDetectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		MotionDetectConfig1 config = new MotionDetectConfig1();

		int result = FosSdkJNI.GetMotionDetectConfig1(
				AppState.currentCameraInfo.getLoginHandle(), 1500,
				config);

		fragment.sendResultMessage(result, 10235, config);
	}
}

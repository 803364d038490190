package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

/**
 * Reads the infrared LED mode (a RecordMode ordinal) and posts it with request id 10133.
 */
class RefreshNightVisionTask implements Runnable {
	final NightVisionSettingFragment fragment;

	RefreshNightVisionTask(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A fresh Integer, because the SDK writes the mode into it.
		Integer mode = new Integer(-1);
		int ret = FosSdkJNI.GetInfraLedConfig(AppState.currentCameraInfo.getLoginHandle(), 1500, mode);
		fragment.postToHandler(ret, 10133, mode);
	}
}

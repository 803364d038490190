/*
 * Background job of the night-vision screen: one blocking SDK read with a 1500 ms timeout.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ScheduleInfraledConfig;
import com.zendevo.cloudipc.AppState;

/**
 * Reads the three night-vision time windows and posts them with request id 10135.
 */
class LoadNightVisionTask implements Runnable {
	final NightVisionSettingFragment fragment;

	LoadNightVisionTask(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ScheduleInfraledConfig config = new ScheduleInfraledConfig();
		int ret = FosSdkJNI.GetScheduleInfraLedConfig(AppState.currentCameraInfo.getLoginHandle(), 1500, config);
		// The config is posted whatever ret is, so the callback decides from the code whether the
		// filled object can be used.
		fragment.postToHandler(ret, 10135, config);
	}
}

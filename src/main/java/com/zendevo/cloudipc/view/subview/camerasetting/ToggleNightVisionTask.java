package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.RecordMode;

/**
 * Sets the infrared LED mode (SCHEDULE or AUTO) and posts the requested mode's ordinal with
 * request id 10134.
 */
class ToggleNightVisionTask implements Runnable {
	final NightVisionSettingFragment fragment;
	private final RecordMode mode;

	ToggleNightVisionTask(NightVisionSettingFragment fragment, RecordMode mode) {
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public void run() {
		int ret = FosSdkJNI.SetInfraLedConfig(AppState.currentCameraInfo.getLoginHandle(), 1500, mode.ordinal());
		fragment.postToHandler(ret, 10134, mode.ordinal());
	}
}

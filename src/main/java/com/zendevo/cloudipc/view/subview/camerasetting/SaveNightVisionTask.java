package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ScheduleInfraledConfig;
import com.zendevo.cloudipc.AppState;

/**
 * Writes the edited time windows and posts the config that was sent with request id 10136.
 */
class SaveNightVisionTask implements Runnable {
	final NightVisionSettingFragment fragment;

	SaveNightVisionTask(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Copies, so later edits in the wheel popup do not change the config that was sent.
		ScheduleInfraledConfig config = new ScheduleInfraledConfig();
		config.startHour = fragment.startHours.clone();
		config.startMin = fragment.startMinutes.clone();
		config.endHour = fragment.endHours.clone();
		config.endMin = fragment.endMinutes.clone();
		int ret = FosSdkJNI.SetScheduleInfraLedConfig(AppState.currentCameraInfo.getLoginHandle(), 1500, config);
		fragment.postToHandler(ret, 10136, config);
	}
}

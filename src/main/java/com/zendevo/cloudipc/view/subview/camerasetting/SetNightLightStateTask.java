/*
 * Sets the current camera's night light state through the native SDK. It then posts the return
 * code with id 10162 and the requested state, which CameraSettingHandler uses to set the toggle or
 * choose the failure message.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class SetNightLightStateTask implements Runnable {

    final CameraSettingFragment owner;
	private final int state;

	SetNightLightStateTask(CameraSettingFragment fragment, int state) {
	    owner = fragment;
		this.state = state;
	}

	public void run() {
		int ret = FosSdkJNI.SetNightLightState(AppState.currentCameraInfo.getLoginHandle(), 1500, state);
		owner.sendMessage(ret, 10162, state);
	}
}

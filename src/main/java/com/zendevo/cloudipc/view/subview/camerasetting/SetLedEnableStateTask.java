/*
 * Sets the current camera's LED state through the native SDK. It then posts the return code with
 * id 10226 and the requested state, which CameraSettingHandler uses to set the toggle or choose
 * the failure message.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class SetLedEnableStateTask implements Runnable {
    final CameraSettingFragment owner;
    private final int state;
	SetLedEnableStateTask(CameraSettingFragment fragment, int state) {
	    owner = fragment;
		this.state = state;
	}

	public void run() {
		int ret = FosSdkJNI.SetLedEnableState(AppState.currentCameraInfo.getLoginHandle(), 1500, state);
		owner.sendMessage(ret,
				10226, state);
	}
}

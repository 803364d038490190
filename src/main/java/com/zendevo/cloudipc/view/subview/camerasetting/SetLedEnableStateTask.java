package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.Global;

/**
 * Sets the LED on the current camera. The requested state is echoed with code 10226 so the result
 * handler knows the direction.
 */
class SetLedEnableStateTask implements Runnable {
    final CameraSettingFragment owner;
    private final int state;
	SetLedEnableStateTask(CameraSettingFragment fragment, int state) {
	    owner = fragment;
		this.state = state;
	}

	public void run() {
		int ret = FosSdkJNI.SetLedEnableState(Global.currentPlayCamera.getHandle(), 1500, state);
		owner.sendResult(ret,
				10226, state);
	}
}

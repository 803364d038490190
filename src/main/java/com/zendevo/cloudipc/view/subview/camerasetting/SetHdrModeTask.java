/*
 * Sends the requested HDR mode to the current camera through the native SDK. It then posts the
 * return code with id 10234 and that mode, so the failure callback can tell a failed switch-on
 * from a failed switch-off.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class SetHdrModeTask implements Runnable {

    final CameraSettingFragment owner;
	private final int mode;

	SetHdrModeTask(CameraSettingFragment fragment, int mode) {
	    owner = fragment;
		this.mode = mode;
	}

	public void run() {
		int ret = FosSdkJNI.SetHDRMode(AppState.currentCameraInfo.getLoginHandle(), 1500, mode);
		owner.sendMessage(ret,
				10234, mode);
	}
}

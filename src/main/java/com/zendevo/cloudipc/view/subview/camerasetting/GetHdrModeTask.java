/*
 * Reads the current camera's HDR mode through the native SDK, with a timeout argument of 1500. The
 * return code and mode object go to sendMessage under id 10233, which CameraSettingHandler's 10233
 * callbacks handle.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class GetHdrModeTask implements Runnable {

    final CameraSettingFragment owner;

	GetHdrModeTask(CameraSettingFragment fragment) {
	    owner = fragment;
	}

	public void run() {
		Integer mode = new Integer(-1);
		int ret = FosSdkJNI.GetHDRMode(AppState.currentCameraInfo.getLoginHandle(), 1500, mode);
		owner.sendMessage(ret,
				10233, mode);
	}
}

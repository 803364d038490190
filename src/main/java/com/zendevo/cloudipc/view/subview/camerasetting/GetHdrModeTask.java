package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.Global;

class GetHdrModeTask implements Runnable {

    final CameraSettingFragment owner;

	GetHdrModeTask(CameraSettingFragment fragment) {
	    owner = fragment;
	}

	/**
	 * The -1 Integer is passed to the SDK and then sent as the payload with code 10233.
	 */
	public void run() {
		Integer mode = new Integer(-1);
		int ret = FosSdkJNI.GetHDRMode(Global.currentPlayCamera.getHandle(), 1500, mode);
		owner.sendResult(ret,
				10233, mode);
	}
}

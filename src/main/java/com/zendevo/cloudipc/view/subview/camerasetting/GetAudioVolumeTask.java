/*
 * Reads the current camera's audio volume through the native SDK, with a timeout argument of 1500.
 * It then passes the return code, id 10078 and the result object, created as -1, to the fragment's
 * sendMessage.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class GetAudioVolumeTask implements Runnable {

    final CameraSettingFragment owner;

	GetAudioVolumeTask(CameraSettingFragment fragment) {
	    owner = fragment;
	}

	public void run() {
		Integer result = new Integer(-1);
		int ret = FosSdkJNI.GetAudioVolume(AppState.currentCameraInfo.getLoginHandle(), 1500, result);
		owner.sendMessage(ret,
				10078, result);
	}
}

/*
 * Sends a volume taken from the seek bar to the current camera through the native SDK. It then
 * posts the return code with id 10224 and the requested volume, which the handler's 10224
 * callbacks read back from msg.obj. It reaches the fragment through the listener's owner field.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class SetAudioVolumeTask implements Runnable {

    final VolumeSeekBarListener owner;
	private final int volume;

	SetAudioVolumeTask(VolumeSeekBarListener volumeSeekBarListener, int volume) {
	    owner = volumeSeekBarListener;
		this.volume = volume;
	}

	public void run() {
		int ret = FosSdkJNI.SetAudioVolume(AppState.currentCameraInfo.getLoginHandle(), 1500, volume);
    owner.owner.sendMessage(
        ret,
        10224, volume);
	}
}

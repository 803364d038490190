/*
 * Background task that sends the SetOnlineUpgrade CGI command, carrying the entry's URL, to the
 * logged-in camera. It then posts the return value and the plant number as message 10223 to the
 * fragment's upgradeHandler.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;

class UpgradeCgiTask implements Runnable {
	final FirmwareUpgradeFragment fragment;

	private final FirmwareUpdateInfo info;

	private final int plantNo;

	UpgradeCgiTask(FirmwareUpgradeFragment fragment,
			FirmwareUpdateInfo info, int plantNo) {
		this.fragment = fragment;
		this.info = info;
		this.plantNo = plantNo;
	}

	@Override
	public void run() {
		String cmd = "cmd=SetOnlineUpgrade&update_type=1&url="
				+ this.info.url + "&cycle=0";
		StrData response = new StrData();
		Integer len = Integer.valueOf(-1);
		// A blocking raw CGI call with 1500 as its last argument; only its return value is used
		// here.
		int result = FosSdkJNI.CallCGIRaw(this.fragment.camera.getLoginHandle(),
				cmd, response, len, 1500);
		// If the handler is gone by the time the call returns, the result is dropped.
		if (this.fragment.upgradeHandler == null) {
			return;
		}
		Message msgSend = new Message();
		msgSend.what = 10223;
		msgSend.arg1 = result;
		msgSend.arg2 = this.plantNo;
		this.fragment.upgradeHandler.sendMessage(msgSend);
	}
}

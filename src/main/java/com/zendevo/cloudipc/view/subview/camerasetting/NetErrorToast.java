/*
 * Shows the firmware network-error toast in the owner's activity. UpgradeEventListener posts it
 * through upgradeHandler as a 120-second timeout.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

class NetErrorToast implements Runnable {
	final FirmwareUpgradeFragment owner;

	NetErrorToast(FirmwareUpgradeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ToastUtil.show(owner.getActivity(), R.string.s_firmware_net_err);
	}

}

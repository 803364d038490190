/*
 * The negative button of the firmware upgrade confirmation dialog. It only dismisses the dialog,
 * so no login or upgrade starts.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;

class UpgradeCancelListener implements  DialogInterface.OnClickListener {
	final FirmwareUpgradeFragment owner;

	UpgradeCancelListener(FirmwareUpgradeFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

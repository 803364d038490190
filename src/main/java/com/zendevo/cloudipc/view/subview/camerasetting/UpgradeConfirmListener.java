/*
 * The positive button of the firmware upgrade confirmation dialog. It calls reconnect on the
 * fragment and then dismisses the dialog.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener{
	final FirmwareUpgradeFragment owner;

	UpgradeConfirmListener(FirmwareUpgradeFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.reconnect();
		dialog.dismiss();
	}

}

/*
 * Dialog key listener for the firmware upgrade screen. It consumes every Back key event that is
 * not an auto-repeat, so Back never reaches the dialog's own handling.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final FirmwareUpgradeFragment fragment;

	BackKeyListener(FirmwareUpgradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		}
		return false;
	}
}

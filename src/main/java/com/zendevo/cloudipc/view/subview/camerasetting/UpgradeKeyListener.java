/*
 * Dialog key listener that returns false for every key, so no key, Back included, is consumed. It
 * holds the firmware upgrade fragment.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpgradeKeyListener implements DialogInterface.OnKeyListener {
	final FirmwareUpgradeFragment fragment;

	UpgradeKeyListener(FirmwareUpgradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}

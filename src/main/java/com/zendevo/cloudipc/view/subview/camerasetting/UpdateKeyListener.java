package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Used once loading has ended: every key, Back included, gets the dialog's default handling.
 */
class UpdateKeyListener implements DialogInterface.OnKeyListener {

	final NightVisionSettingFragment fragment;

	UpdateKeyListener(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}

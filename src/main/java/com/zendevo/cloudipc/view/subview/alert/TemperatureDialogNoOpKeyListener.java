/*
 * Replaces the Back-blocking listener once a result is shown; returning false for every key leaves
 * all keys to the dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TemperatureDialogNoOpKeyListener implements DialogInterface.OnKeyListener {
	
	final TemperatureDetectionFragment owner;
	
	TemperatureDialogNoOpKeyListener(TemperatureDetectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}

/*
 * Installed while a loading dialog is up. Back is consumed and only shows the dialog's current
 * status text as a toast, so it does not close the dialog; other keys return false.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class SoundDialogCancelListener implements DialogInterface.OnKeyListener {
	
	final SoundDetectionFragment owner;
	
	SoundDialogCancelListener(SoundDetectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.show(owner.getActivity().getApplicationContext(),
					owner.loadingDialog.getStatusText());
			return true;
		}
		return false;
	}

}

/*
 * Keeps the camera setting progress dialog from closing on Back. Any Back event, down or up, shows
 * the dialog's status text as a toast with the application context and is consumed; other keys
 * pass through.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class SettingDialogKeyListener implements DialogInterface.OnKeyListener {
	
	final CameraSettingFragment fragment;
	
	SettingDialogKeyListener(CameraSettingFragment fragmentRef) {
		this.fragment = fragmentRef;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.show(fragment.getActivity().getApplicationContext(),
					fragment.progressDialog.getStatusText());
			return true;
		}
		return false;
	}
}

/*
 * Keeps the DropBox loading dialog open on Back: while the fragment still has an activity, Back
 * shows the dialog's current status text as a toast and the key is consumed.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	
	final DropBoxSettingFragment fragment;
	
	DialogBackKeyListener(DropBoxSettingFragment fragmentRef) {
		this.fragment = fragmentRef;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), fragment.loadingDialog.getStatusText());
			return true;
		}
		// Other keys, or Back after the fragment lost its activity, go on to the dialog's default
		// handling.
		return false;
	}
}

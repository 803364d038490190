/*
 * View key listener that acts when Back is released on the firmware upgrade screen. It replaces
 * the detail container with a new CameraSettingFragment, using the fragment's slide-from-left
 * transition.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class BackToCameraKeyListener implements View.OnKeyListener {
	final FirmwareUpgradeFragment fragment;

	BackToCameraKeyListener(FirmwareUpgradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_UP is acted on, so one press of Back gives a single navigation rather than
		// one for the down event and one for the up. Returning true consumes the event, and every
		// other key falls through.
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			FragmentManager fm = fragment.getActivity()
					.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			this.fragment.replaceFromLeft(transaction,
					R.id.ll_mycameradetailfragmentactivity,
					new CameraSettingFragment());
			return true;
		}
		return false;
	}
}

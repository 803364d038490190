/*
 * Catches the hardware Back key on the sound detection view and swaps the camera detail
 * container's content for a new AlarmSettingFragment through the fragment's replaceFromLeft.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class SoundBackKeyListener implements View.OnKeyListener {
	
	final SoundDetectionFragment owner;
	
	SoundBackKeyListener(SoundDetectionFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up of Back is consumed; the key-down and all other keys return false and
		// pass on.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			owner.replaceFromLeft(owner.getActivity().getSupportFragmentManager()
					.beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
					new AlarmSettingFragment());
			return true;
		}
		return false;
	}

}

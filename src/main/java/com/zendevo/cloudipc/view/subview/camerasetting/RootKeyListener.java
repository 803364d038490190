/*
 * Watches key events on the night-vision screen's root view: releasing Back replaces the screen
 * with CameraSettingFragment, and every other key event is left to default handling.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

/**
 * Back on the night-vision screen returns to CameraSettingFragment, sliding in from the left.
 */
class RootKeyListener implements View.OnKeyListener {

	final NightVisionSettingFragment fragment;

	RootKeyListener(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the release is matched, so the press's ACTION_DOWN returns false and the screen is
		// swapped once per press.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.replaceFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
					R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
			return true;
		}
		return false;
	}
}

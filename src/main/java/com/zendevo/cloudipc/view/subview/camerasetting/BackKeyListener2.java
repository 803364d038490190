/*
 * Handles the back key on the account-editing screen by swapping in a fresh CameraSettingFragment,
 * sliding in from the left, in the same container the other screens here use.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class BackKeyListener2 implements View.OnKeyListener {
	final ModifyAccountFragment fragment;

	BackKeyListener2(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	@SuppressLint("CommitTransaction")
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on the key's release, so one press swaps the screen once and not on both the
		// down and the up event; any other key or action returns false and passes on.
		if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			fragment.replaceFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
					new CameraSettingFragment());
			return true;
		}
		return false;
	}
}

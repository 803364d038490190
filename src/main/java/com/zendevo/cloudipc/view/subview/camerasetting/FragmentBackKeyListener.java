/*
 * Handles Back on the DropBox setting view. The key-up of Back replaces it with a new
 * CameraSettingFragment in the camera detail container, using the left-side transition, and
 * consumes the key. The key-down and every other key return false, so default handling still sees
 * them.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class FragmentBackKeyListener implements View.OnKeyListener {
	
	final DropBoxSettingFragment fragment;
	
	FragmentBackKeyListener(DropBoxSettingFragment fragmentRef) {
		this.fragment = fragmentRef;
	}
	
	@SuppressLint("CommitTransaction")
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		FragmentTransaction fragmentTransaction;
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
			CameraSettingFragment fmt = new CameraSettingFragment();
			fragment.replaceFromLeft(fragmentTransaction, R.id.ll_mycameradetailfragmentactivity, fmt);
			return true;
		}
		return false;
	}
}

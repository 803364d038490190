package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

/**
 * Used while the night-vision dialog is loading: Back is consumed, so the dialog stays open, and
 * the status text is shown as a toast instead.
 */
class LoadingKeyListener implements DialogInterface.OnKeyListener {

	final NightVisionSettingFragment fragment;

	LoadingKeyListener(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.show(fragment.getActivity().getApplicationContext(), fragment.loadingDialog.getStatusText());
			return true;
		}
		return false;
	}
}

/*
 * Hides ChangeCloudPwdActivity's old-password error tip whenever the old-password field gains
 * focus.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.view.View;

class ChangePwdFocusListener implements View.OnFocusChangeListener {

	/**
	 * Reads the activity's package-private fields directly.
	 */
	final ChangeCloudPwdActivity activity;

	ChangePwdFocusListener(ChangeCloudPwdActivity act) {
		this.activity = act;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.oldPwdInput.editText.getText();
		} else {
			activity.oldPwdErrorTip.setVisibility(View.GONE);
		}
	}
}

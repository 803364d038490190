/*
 * Clears the password field's error look as soon as its text changes by restoring the normal
 * background, then the left padding that setting a background resets. The before and after
 * callbacks do nothing.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

class PasswordTextWatcher implements TextWatcher {
	final EmailSenderFragment fragment;

	PasswordTextWatcher(EmailSenderFragment frag) {
		fragment = frag;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.passwordEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
		fragment.passwordEdit.setPadding(fragment.textPadding, 0, 0, 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

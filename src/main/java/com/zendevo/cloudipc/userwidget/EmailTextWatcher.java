/*
 * Reads the owning EmailInput's hasFocus flag and clearIcon view after every edit; only the
 * after-change callback does any work.
 */
package com.zendevo.cloudipc.userwidget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the email field's clear icon while the field has focus and holds text.
 */
class EmailTextWatcher implements TextWatcher {

	final EmailInput input;

	EmailTextWatcher(EmailInput input) {
		this.input = input;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable editable) {
		if (input.hasFocus && !TextUtils.isEmpty(editable)) {
			input.clearIcon.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden icon takes no room; an empty field or one
			// without focus hides it.
			input.clearIcon.setVisibility(View.GONE);
		}
	}
}

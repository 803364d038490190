/*
 * Restores the port field's normal background whenever its text changes, then reapplies the
 * fragment's left padding, which the background change resets; only onTextChanged does any work.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

class PortTextWatcher implements TextWatcher {
	final EmailSenderFragment fragment;

	PortTextWatcher(EmailSenderFragment frag) {
		fragment = frag;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.portEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
		fragment.portEdit.setPadding(fragment.textPadding, 0, 0, 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

package com.zendevo.cloudipc.userwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher of the feedback fields. The fields' text is taken as typed; nothing is changed on edit.
 */
public class EditTextWatcher implements TextWatcher {

	public EditTextWatcher(EditText editText) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable editable) {
	}
}

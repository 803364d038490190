/*
 * Text watcher for EditInputNewVisible that runs after every edit. It restores the normal edit
 * background, clears the alarm view's selected state and puts back the stored alarmText.
 */
package com.zendevo.cloudipc.userwidget;

import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

class EditInputTextWatcher implements TextWatcher {
	final EditInputNewVisible inputView;

	EditInputTextWatcher(EditInputNewVisible inputView) {
		this.inputView = inputView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every change, including text set from code, so any other background, selected
		// state or alarm text applied earlier is replaced as soon as the text changes.
		inputView.editText.setBackgroundResource(R.drawable.a_sel_edit_bg);
		inputView.alarmView.setSelected(false);
		inputView.alarmView.setText(inputView.alarmText);
	}
}

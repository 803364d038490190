/*
 * Focus listener for EditInputNewVisible. It shows the alarm view while the field has focus. When
 * focus is lost, it hides the alarm view and passes the current text to expandListener's
 * onTextConfirmed, if a listener is set.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;

class EditInputFocusListener implements View.OnFocusChangeListener {
	final EditInputNewVisible inputView;

	EditInputFocusListener(EditInputNewVisible inputView) {
		this.inputView = inputView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// ---- 获取焦点
		if (hasFocus) {
			inputView.alarmView.setVisibility(View.VISIBLE);
		}
		// ---- 失去焦点
		else {
			inputView.alarmView.setVisibility(View.GONE);

			// The text is reported only when focus is lost, so it goes out once per editing pass
			// rather than on each keystroke.
			if (inputView.expandListener != null) {
				inputView.expandListener.onTextConfirmed(inputView.getText());
			}
		}
	}
}

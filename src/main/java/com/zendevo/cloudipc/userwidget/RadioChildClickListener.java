/*
 * Click handler for one radio button in a MultiLineRadioGroup. It checks that button, asks the
 * group to select it, then passes the button's id to the group's checked listener.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;
import android.widget.RadioButton;

class RadioChildClickListener implements View.OnClickListener {
	final MultiLineRadioGroup group;

	private final View button;

	RadioChildClickListener(MultiLineRadioGroup group, View button) {
		this.group = group;

		this.button = button;
	}

	@Override
	public void onClick(View v) {
		((RadioButton) button).setChecked(true);

		// Uses the button given at construction rather than v, and notifies the listener only once
		// the group has been updated.
		group.selectButton((RadioButton) button);

		if (group.checkedChangeListener != null) {
			group.checkedChangeListener.onRadioChecked(group, button.getId());
		}
	}
}

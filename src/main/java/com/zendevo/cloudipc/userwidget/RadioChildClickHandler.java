/*
 * Click handler for one radio button in a MultiLineRadioGroup. It checks that button, lets the
 * group select it, then reports the button's id to the group's listener.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;
import android.widget.RadioButton;

class RadioChildClickHandler implements View.OnClickListener {
	final MultiLineRadioGroup group;

	private final View button;

	RadioChildClickHandler(MultiLineRadioGroup group, View button) {
		this.group = group;

		this.button = button;
	}

	@Override
	public void onClick(View v) {
		((RadioButton) button).setChecked(true);

		// Acts on the button captured at construction, not the clicked view v; the listener is
		// told only after both setChecked and selectButton have run.
		group.selectButton((RadioButton) button);

		if (group.checkedChangeListener != null) {
			group.checkedChangeListener.onRadioChecked(group, button.getId());
		}
	}

}

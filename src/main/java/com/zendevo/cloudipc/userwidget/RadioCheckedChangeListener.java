/*
 * Checked-state listener that MultiLineRadioGroup attaches to its child radio buttons. When it
 * fires, it unchecks the previously recorded button and then records the id of the button that
 * changed.
 */
package com.zendevo.cloudipc.userwidget;

import android.widget.CompoundButton;

class RadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MultiLineRadioGroup group;

	RadioCheckedChangeListener(MultiLineRadioGroup group) {
		this.group = group;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// setButtonChecked below fires this listener again for the old button; the flag makes that
		// nested call return at once.
		if (group.suppressCallback) {
			return;
		}

		group.suppressCallback = true;

		// -1 表示尚未有选中的项目
		if (group.checkedId != -1) {
			group.setButtonChecked(group.checkedId, false);
		}

		group.suppressCallback = false;

		int id = buttonView.getId();
		// checkedId still names the previous button while that button is unchecked, and only then
		// moves to this button's id.
		group.setCheckedId(id);
	}
}

/*
 * Saves the trigger interval chosen in TriggerIntervalActivity's radio group; the first change
 * event only marks the activity as loaded and saves nothing.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 侦测间隔改变
 * 
 */
class TriggerIntervalListener implements RadioGroup.OnCheckedChangeListener {
	
	final TriggerIntervalActivity owner;
	
	TriggerIntervalListener(TriggerIntervalActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(owner.loaded) {
			int selectId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) owner.findViewById(selectId);
			owner.selectedInterval = Integer.parseInt(rb.getTag().toString());
			// The saved value is the button's tag minus 5, so tag "10" stores 5 before
			// saveInterval runs.
			owner.selectedInterval -= 5;
			owner.saveInterval();
		} else {
			owner.loaded = true;
		}
	}
}

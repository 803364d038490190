/*
 * Hierarchy listener for MultiLineRadioGroup. Each RadioButton added directly to the group gets an
 * id if it has none, plus the group's internal checked-change listener; that listener is detached
 * again when the button is removed. Every add and remove event, for any child, is then forwarded
 * to an optional delegate.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	final MultiLineRadioGroup group;

	/**
	 * Lets callers keep their own hierarchy listener; it receives every event after the group's
	 * own handling.
	 */
	ViewGroup.OnHierarchyChangeListener delegate;

	RadioGroupHierarchyListener(MultiLineRadioGroup group) {
		this.group = group;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		// Only direct RadioButton children are handled; buttons nested inside intermediate layouts
		// are skipped here.
		if (parent == group && child instanceof RadioButton) {
			if (child.getId() == View.NO_ID) {
				// Checked-id tracking needs a real id, so a button without one gets its hash code
				// as its id.
				child.setId(child.hashCode());
			}
			((RadioButton) child).setOnCheckedChangeListener(group.internalCheckedListener);
		}

		if (delegate != null) {
			delegate.onChildViewAdded(parent, child);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		// Detaching the listener stops a removed button from still changing the group's checked
		// state.
		if (parent == group && child instanceof RadioButton) {
			((RadioButton) child).setOnCheckedChangeListener(null);
		}

		if (delegate != null) {
			delegate.onChildViewRemoved(parent, child);
		}
	}
}

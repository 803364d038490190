/*
 * Returning false from onCreateActionMode makes the platform abandon the action mode, so no
 * selection menu is built or shown.
 */
package com.zendevo.cloudipc.userwidget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Refuses the text-selection action mode, so no copy/paste menu appears on the blocked field.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SelectionActionCallback implements ActionMode.Callback {

	/**
	 * The blocker argument is not kept.
	 */
	SelectionActionCallback(SelectionMenuBlocker blocker) {
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// False reports the item as not handled.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}

/*
 * Closes the delete confirmation dialog when its cancel button is clicked, so nothing is deleted;
 * the owner reference is stored but not used here.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {

	final MessageClickListener owner;
	private final Dialog deleteDialog;

	DeleteCancelListener(MessageClickListener listener, Dialog dialog) {
		owner = listener;
		deleteDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (deleteDialog != null)
			deleteDialog.dismiss();
	}
}

/*
 * Confirms a delete from the dialog: closes it, has the owner's activity delete the checked
 * messages, then hides the delete text and shows the delete button again, leaving deleteMode as it
 * was.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Dialog;
import android.view.View;

class DeleteOkListener implements View.OnClickListener {

	final MessageClickListener owner;
	private final Dialog deleteDialog;

	DeleteOkListener(MessageClickListener listener, Dialog dialog) {
		owner = listener;
		deleteDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
		owner.activity.deleteCheckedMessages();

		owner.activity.deleteTextView.setVisibility(View.GONE);
		owner.activity.deleteButton.setVisibility(View.VISIBLE);
	}
}

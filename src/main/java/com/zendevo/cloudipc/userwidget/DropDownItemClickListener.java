/*
 * Item tap handler for DropDownDialog2 that sends the tapped position to the caller's Handler and
 * closes the dialog.
 */
package com.zendevo.cloudipc.userwidget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class DropDownItemClickListener implements AdapterView.OnItemClickListener {
	final DropDownDialog2 dropDown;

	private final Handler handler;

	DropDownItemClickListener(DropDownDialog2 dropDown, Handler handler) {
		this.dropDown = dropDown;
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		// The receiver must match on what value 1109 and read the chosen position from arg1; for
		// example, tapping the third row sends arg1 = 2.
		Message msg = new Message();
		msg.what = 1109;
		msg.arg1 = position;
		handler.sendMessage(msg);

		// sendMessage only queues the message, so the Handler processes it after this dismiss.
		dropDown.dismiss();
	}
}

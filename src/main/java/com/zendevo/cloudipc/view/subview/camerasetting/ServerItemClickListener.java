/*
 * Copies the tapped suggestion into the server field, moves the cursor to the end of that text,
 * and closes the suggestion list. The item's toString() supplies the text.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ServerItemClickListener implements OnItemClickListener {
	final EmailSenderFragment fragment;

	ServerItemClickListener(EmailSenderFragment frag) {
		fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView view, View arg1, int position, long arg3) {
		fragment.serverEdit.setText(fragment.serverList.getItemAtPosition(position).toString());
		fragment.serverEdit.setSelection(fragment.serverEdit.getText().length());
		fragment.serverList.setVisibility(View.GONE);
	}
}

/*
 * Dialog key listener that consumes nothing, returning false so every key goes to the dialog's
 * default handling; installed by updateProgress.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class NoOpKeyListener implements OnKeyListener {
	final EmailSenderFragment fragment;

	NoOpKeyListener(EmailSenderFragment frag) {
		fragment = frag;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}

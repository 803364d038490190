package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key listener that returns false for every key, so each key event keeps the dialog's
 * default handling.
 */
class NoOpKeyListener2 implements DialogInterface.OnKeyListener {
	final MyCameraAccountConfirmActivity activity;

	NoOpKeyListener2(MyCameraAccountConfirmActivity myCameraAccountConfirmActivity) {
		activity = myCameraAccountConfirmActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}

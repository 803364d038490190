/*
 * Dialog key listener that never consumes a key, so every key event, back included, keeps the
 * dialog's default handling.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoopKeyListener implements DialogInterface.OnKeyListener {
	final ModifyAccountFragment fragment;

	NoopKeyListener(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}

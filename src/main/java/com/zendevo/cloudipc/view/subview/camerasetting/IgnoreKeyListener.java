/*
 * A dialog key listener for DropBoxSettingFragment. Because onKey returns false, the dialog's own
 * handling, such as back-to-cancel, still applies to every key.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 
 * 不处理任何按键，交由系统默认处理
 *
 */
class IgnoreKeyListener implements DialogInterface.OnKeyListener {
	final DropBoxSettingFragment owner;
	
	IgnoreKeyListener(DropBoxSettingFragment owner){
		this.owner=owner;
	}
	
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * The back key handler for the Dropbox config screen. On release of back, it steps back in the web
 * view's history when it can, otherwise it replaces the screen with DropBoxSettingFragment. Only
 * back releases are consumed, so the back press event and all other keys pass on.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class WebViewBackKeyListener implements View.OnKeyListener{
	final DropboxConfigFragment owner;
	WebViewBackKeyListener(DropboxConfigFragment owner) {
		this.owner = owner;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consume=false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (owner.webView.canGoBack()) {
					owner.webView.goBack();
				} else {
					owner.replaceFromLeft(owner.getActivity().getSupportFragmentManager().beginTransaction(),
							R.id.ll_mycameradetailfragmentactivity, new DropBoxSettingFragment());
				}
			consume=true;
			}
		}
		return consume;
	
	}

}

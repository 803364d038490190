/*
 * Installed on the progress web view and called when back cannot go further in the page history.
 * It replaces the config screen with DropBoxSettingFragment.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.userwidget.BackBlockedListener;
import com.ipc.ipcamera.thom.R;

class OpenSettingCallback implements BackBlockedListener{
	final DropboxConfigFragment owner;
	OpenSettingCallback(DropboxConfigFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onCannotGoBack() {
		owner.replaceFromLeft(owner.getActivity().getSupportFragmentManager().beginTransaction(),
				R.id.ll_mycameradetailfragmentactivity, new DropBoxSettingFragment());
	
	}

}

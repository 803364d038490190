/*
 * Queued on the UI thread by AuthCodeParser after an auth code is saved. It replaces the config
 * screen with DropBoxSettingFragment through the parser's bridge and owner.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.ipc.ipcamera.thom.R;

class OpenSettingRunnable implements Runnable{
	final AuthCodeParser parser;
	
	OpenSettingRunnable(AuthCodeParser parser) {
		this.parser = parser;
	}
	@Override
	public void run() {
		// 跳转回云存储界面
				parser.bridge.owner.replaceFromLeft(parser.bridge.owner.getActivity().getSupportFragmentManager().beginTransaction(),
						R.id.ll_mycameradetailfragmentactivity, new DropBoxSettingFragment());
	
	}

}

/*
 * A JavaScript interface object. showSource is the one page-callable method, and it queues
 * AuthCodeParser on the owner's web view.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.webkit.JavascriptInterface;

class JsBridge {
	final DropboxConfigFragment owner;
	
	JsBridge (DropboxConfigFragment owner) {
		this.owner=owner;
	}
		
	@JavascriptInterface
	public void showSource(String html) {
		owner.webView.post(new AuthCodeParser(this,html));
	}

}

package com.zendevo.cloudipc.view.subview.camerasetting;

import android.webkit.WebView;

import com.zendevo.cloudipc.userwidget.MyWebViewClient;

/**
 * After each page of the Dropbox authorisation loads, hands its markup to the page's
 * "local_obj" bridge (JsBridge), which looks for the authorisation code in it.
 */
class DropboxWebViewClient extends MyWebViewClient {

	DropboxWebViewClient(DropboxConfigFragment owner) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
	}
}

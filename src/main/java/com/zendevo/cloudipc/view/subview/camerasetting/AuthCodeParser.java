/*
 * Takes the page source delivered by JsBridge and pulls an auth code out of one of two known
 * input-markup shapes. It stores the code in the owning fragment and in the app-wide store, then
 * returns to the storage settings screen on the UI thread. If no code is found, or the fragment is
 * detached, nothing is saved and no navigation happens.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.GlobalApp;

class AuthCodeParser implements Runnable{
	final JsBridge bridge;
	private final String html;
	AuthCodeParser(JsBridge bridge,String html) {
		this.bridge = bridge;
		this.html=html;
	}
	@Override
	public void run() {
		if ( html.contains("data-token")) {
			 bridge.owner.authCode = between("<div id=\"auth-code\"><input type=\"text\" data-token=\"",
						"\" readonly=\"readonly\" class=\"auth-box\" spellcheck=\"false\"></div>");
		}
		else  if ( html.contains("class=\"auth-box\" value")) {
				bridge.owner.authCode = between("<div id=\"auth-code\"><input type=\"text\" class=\"auth-box\" value=\"",
							"\" id=\"auth-code-input\"></div>");
		}

		if ( bridge.owner.authCode == null ||  TextUtils.isEmpty( bridge.owner.authCode))
			return;

		if (bridge.owner.getActivity() == null)
			return;
		// 保存授权码
		GlobalApp.getInstance().put(AppConstants.dropboxDatatokenKey, bridge.owner.authCode);
		bridge.owner.getActivity().runOnUiThread(new OpenSettingRunnable(this));
	
	}

	/**
	 * Returns the text strictly between the first start marker and the next end marker after it.
	 * If either marker is missing, it returns the owner's current authCode, so a failed match
	 * keeps the old value instead of clearing it.
	 */
	private String between(String start, String end) {
		int from = html.indexOf(start);
		if (from < 0)
			return bridge.owner.authCode;
		from += start.length();
		int to = html.indexOf(end, from);
		if (to < 0)
			return bridge.owner.authCode;
		return html.substring(from, to);
	}

}

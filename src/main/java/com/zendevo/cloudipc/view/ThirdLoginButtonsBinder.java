/*
 * Registers itself as the click listener on the host activity's two third-party login buttons, and
 * keeps a callback and an account for the caller.
 */
package com.zendevo.cloudipc.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

public class ThirdLoginButtonsBinder implements View.OnClickListener {
	private Activity hostActivity;
	private String account = "";
	private Handler messageHandler = null;
	private ConnectStatusDialog loginDialog = null;
    private ThirdLoginCallback callback;
	public ThirdLoginButtonsBinder(Activity context, Handler handler) {
		hostActivity = context;
		messageHandler = handler;
		// Binding runs in the constructor, so the host's layout with both button ids must already
		// be set, or findViewById returns null.
		bindClickListeners();
	}

	public void bindClickListeners() {
		hostActivity.findViewById(R.id.third_login_qq).setOnClickListener(this);
		hostActivity.findViewById(R.id.third_login_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.third_login_qq:
			break;

		case R.id.third_login_sina:
			break;
		}
	}

	/**
	 * Returns the account field, which starts empty and is not assigned elsewhere in this class.
	 */
	public String getAccount() {
		return account;
	}

	public void setCallback(ThirdLoginCallback callback) {
		this.callback = callback;
	}

}

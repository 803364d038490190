/*
 * Logs in to the cloud service with a username, password and DomainSuffix, and turns the reply
 * into one Handler message. An empty reply sends 1240. An empty errorCode sends 1243, with the
 * parsed CgiResult as obj and arg1 set to 0. Each known error code maps to its own message type,
 * and any other code or any exception sends 1244.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.DomainSuffix;

/**
 * 
 * fos云登陆线程，不要在主线程中调用
 * 
 */
public class LoginFosCloudRunnable implements Runnable {
	private String tag = "LoginFosCloudRunnable";
	private String username = "";
	private String password = "";
	private DomainSuffix cloudConfig = null;
	private Handler handler = null;
	private Context context;

	public LoginFosCloudRunnable(Context context, String username, String password, DomainSuffix cloudConfig, Handler handler) {
		this.username = username;
		this.password = password;
		this.cloudConfig = cloudConfig;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		// Locking on the class lets only one login of this type run at a time across all
		// instances.
		synchronized (LoginFosCloudRunnable.class) {
			login();
		}
	}

	private void login() {
		String resultString = CloudApi.oauthLogin(context,username, password, cloudConfig);
		if (TextUtils.isEmpty(resultString)) {
			sendResult(1240);
		} else {
			try {
				lib.json.CgiResult resCGIResult = new lib.json.CgiResult(resultString);
				String errorCode = resCGIResult.getString("errorCode");
				if (errorCode.equals("")) {
					Message msg = new Message();
					msg.what = 1243;

					msg.obj = resCGIResult;
					msg.arg1 = 0;
					dispatchMessage(msg);
				} else if (errorCode.contains("030010")) {
					LogUtil.debug(tag, "appkey not exists");
					sendResult(1320);
				} else if (errorCode.contains("030020")) {
					LogUtil.debug(tag, "appsecret not match appkey");
					sendResult(1321);
				} else if (errorCode.contains("030060")) {
					LogUtil.debug(tag, "username not exists");
					sendResult(1328);
				} else if (errorCode.contains("020010")) {
					LogUtil.debug(tag, "username not exists");
					sendResult(1300);
				} else if (errorCode.contains("030061")) {
					LogUtil.debug(tag, "password not match");
					sendResult(1329);
				} else if (errorCode.contains("030080")) {
					LogUtil.debug(tag, "user account has not be activated");
					sendResult(1331);
				} else {
					LogUtil.debug(tag, "其他的云服务返回码：" + errorCode);
					sendResult(1244);
				}

			} catch (Exception e) {
				LogUtil.error(tag, e.getMessage());
				sendResult(1244);
			}
		}
	}

	/**
	 * A null handler drops the result without sending anything.
	 */
	private void sendResult(int msgType) {
		if (handler != null) {
			handler.sendEmptyMessage(msgType);
		}
	}

	private void dispatchMessage(Message msg) {
		if (handler != null && msg != null) {
			handler.sendMessage(msg);
		}
	}
}

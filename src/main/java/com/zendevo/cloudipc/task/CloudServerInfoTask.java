/*
 * Fetches cloud server details from the cloud API and copies them into the UserSession singleton
 * and ApiUrls.pushServerUrl, then calls CameraDb.saveAccountInfo. The handler gets an empty
 * message: 1805 on success, and 1804 for an empty reply, a non-empty errorCode or any exception.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.api.ApiUrls;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.UserSession;

import org.json.JSONObject;

public class CloudServerInfoTask implements Runnable {

	private Context context;
	private Handler handler;

	public CloudServerInfoTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String strResult = CloudApi.getCloudServerInfo(context);
		if (TextUtils.isEmpty(strResult)) {
			sendEmptyResult(1804);
			LogUtil.verbose("GetCloudServerInfo", "云存储返回的数据内容为null");
		} else {
			try {
				LogUtil.debug("GetCloudServerInfo","云存储返回的数据strResult=" + strResult);
				JSONObject json = new JSONObject(strResult);
				// getString throws when errorCode is missing, which the catch turns into 1804.
				String errCode = json.getString("errorCode");
				String failureDetails = "";
				if (!json.isNull("failureDetails"))
					failureDetails = json.getString("failureDetails");
				LogUtil.debug("GetCloudServerInfo", "errCode=" + errCode+ ";failureDetails=" + failureDetails);
				if (TextUtils.isEmpty(errCode)) {
					String url = "";
					String sendMsgUrl = "";
					String tag = "";
					String storeUrl = "";
					String storeTag = "";
					// A missing data object also throws into the catch; its individual keys
					// default to empty strings.
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("url"))
						url = data.getString("url");
					if (!data.isNull("sendMsgUrl"))
						sendMsgUrl = data.getString("sendMsgUrl");
					if (!data.isNull("tag"))
						tag = data.getString("tag");
					if (!data.isNull("storeUrl"))
						storeUrl = data.getString("storeUrl");
					if (!data.isNull("storeTag"))
						storeTag = data.getString("storeTag");

					// Server keys land in differently named fields: url in nickname, sendMsgUrl in
					// email, tag in sessionKey, storeUrl in avatarUrl, storeTag in pushToken.
					UserSession info = UserSession.getInstance();
					info.setEmail(sendMsgUrl);
					info.setPushToken(storeTag);
					info.setAvatarUrl(storeUrl);
					info.setNickname(url);
					info.setSessionKey(tag);
					LogUtil.debug("GetCloudServerInfo", "userTag-->" + tag);
					ApiUrls.pushServerUrl = url;
					// Runs only after the session fields and pushServerUrl are set.
					CameraDb.saveAccountInfo(context);
					sendEmptyResult(1805);
				} else {
					sendEmptyResult(1804);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendEmptyResult(1804);
			}
		}
	}

	private void sendEmptyResult(int what) {
		if (this.handler != null) {
			this.handler.sendEmptyMessage(what);
		}
	}
}

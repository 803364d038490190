/*
 * Fetches the latest app version from the cloud API, parses the JSON reply into an AppVersionInfo
 * stored in AppState.latestAppVersion, and reports the outcome to the handler as a status code.
 * run() takes a class-wide lock around the fetch. fetchAppVersion resets the shared field first,
 * and each handled path ends in one sendStatus call.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.AppVersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionTask implements Runnable {

	private Handler handler;
	private Context context;

	public AppVersionTask(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		// Locking on the class serializes runs across every instance, so two tasks never
		// interleave their writes to the shared AppState.latestAppVersion.
		synchronized (AppVersionTask.class) {
			fetchAppVersion();
		}
	}

	private void fetchAppVersion() {
		// Defaults used when the appVersion object or any of its keys is absent: code 0, empty
		// name and description, no forced update.
		int versionCode = 0;
		String versionName = "";
		String description = "";
		boolean forceUpdate = false;
		// Reset before the request so every failure path leaves null instead of an earlier result.
		AppState.latestAppVersion = null;
		String strResult = CloudApi.getAppVersion(context);
		if (TextUtils.isEmpty(strResult)) {
			sendStatus(1244);
			LogUtil.verbose("GetAppVersionRunable", "云服务返回的数据内容为空");
		} else {
			try {
				JSONObject json = new JSONObject(strResult);
				String errCode = "";
				String failureDetails = "";
				if (!json.isNull("errorCode")) {
					errCode = json.getString("errorCode");
				}
				if (!json.isNull("failureDetails")) {
					failureDetails = json.getString("failureDetails");
				}
				LogUtil.debug("GetAppVersionRunable", "errCode=" + errCode
						+ ";failureDetails=" + failureDetails);
					LogUtil.debug("GetAppVersionRunable", "strResult="
							+ strResult);
					// A missing errorCode counts as success; even without an appVersion object, an
					// info holding the defaults is stored and 1243 sent.
					if (errCode.equals("")) {
						if (!json.isNull("appVersion")) {
							JSONObject appVersionJson = json.getJSONObject("appVersion");
							if (!appVersionJson.isNull("code"))
								versionCode = Integer.parseInt(appVersionJson.getString("code"));
							if (!appVersionJson.isNull("desc"))
								description = appVersionJson.getString("desc");
							if (!appVersionJson.isNull("name"))
								versionName = appVersionJson.getString("name");
							if (!appVersionJson.isNull("necessary"))
								forceUpdate = appVersionJson.getBoolean("necessary");
						}
						AppVersionInfo info = new AppVersionInfo();
						info.setVersionCode(versionCode);
						info.setVersionName(versionName);
						info.setDescription(description);
						info.setNecessaryUpdate(forceUpdate);
						AppState.latestAppVersion = info;
						sendStatus(1243);
					} else if (errCode.contains("000006")) {
						sendStatus(1248);
					} else if (errCode.contains("003301")) {
						sendStatus(1263);
					} else if (errCode.contains("000099")) {
						sendStatus(1256);
					} else {
						sendStatus(1244);
					}

			} catch (NumberFormatException e) {
				LogUtil.error("GetAppVersionRunable", e.getMessage());
				sendStatus(1244);
			} catch (JSONException e) {
				LogUtil.error("GetAppVersionRunable", e.getMessage());
				sendStatus(1244);
			}
		}
	}

	/**
	 * Status goes in what with arg1 fixed at 36; with a null handler it is dropped.
	 */
	private void sendStatus(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = 36;
		if (handler != null)
			handler.sendMessage(msg);
	}
}

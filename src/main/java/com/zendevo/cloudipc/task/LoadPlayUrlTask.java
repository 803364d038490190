/*
 * Fetches the cloud playback URL for one recording, given a cloud id and a start time, and reports
 * the result to a Handler. run calls CloudApi.getCloudVideoURL and parses the JSON body. It then
 * posts message 1813 with the URL, or 1814 with null when the body is empty, errorCode is set or
 * parsing throws.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lib.json.CgiResult;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

public class LoadPlayUrlTask implements Runnable {
	private Context context = null;
	private String cloudId = null;
	private long startTime = 0;
	private Handler handler = null;
	private String tag = "GetCloudVideoURL";

	public LoadPlayUrlTask(Context context, Handler handler, String cloudId, long startTime) {
		this.context = context;
		this.handler = handler;
		this.cloudId = cloudId;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		String bodyJson = CloudApi.getCloudVideoURL(context, cloudId, startTime);
		if (TextUtils.isEmpty(bodyJson)) {
			sendResult(1814, null);
			LogUtil.verbose(tag, "getCloudVideoURL云录像列表返回的url为null");
		} else {
			try {
				CgiResult results = new CgiResult(bodyJson);
				String errorcode = results.getString("errorCode");
				String desc = !results.isNull("failureDetails") ? results.getString("failureDetails") : "";
				LogUtil.debug(tag, "getCloudVideoURL errCode=" + errorcode + ";failureDetails=" + desc);
				// An empty errorCode counts as success. If recordUrl is null, the URL posted is an
				// empty string rather than null.
				if (TextUtils.isEmpty(errorcode)) {
					sendResult(1813, !results.isNull("recordUrl") ? results.getString("recordUrl") : "");
				} else {
					sendResult(1814, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(1814, null);
			}
		}
	}

	/**
	 * Drops the result without posting anything when no handler was given.
	 */
	private void sendResult(int what, String resultUrl) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, resultUrl);
			handler.sendMessage(msg);
		}

	}
}

/*
 * Fetches the device's stored push messages since startTime from the cloud service and passes each
 * one to CommonUtils.parsePushMessage, with false as the last argument. The data array is read
 * only when the JSON reply carries an empty errorCode; otherwise the result is only logged. Any
 * exception, including a missing errorCode or data key, is caught and logged, and this also stops
 * processing of the remaining entries.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CommonUtils;

/**
 * 获取历史推送消息
 * 
 */
public class GetMsgidOfflineMessageRunnable implements Runnable {

	private Context context;
	private String deviceId;
	private long startTime;

	public GetMsgidOfflineMessageRunnable(Context context, String deviceId, long startTime) {
		super();
		this.context = context;
		this.deviceId = deviceId;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		LogUtil.info("GetMsgidOfflineMessage", "获取历史消息");
		String resultString = CloudApi.getMsgidOfflineMessage(context, deviceId, startTime);

		if (resultString == null || "".equals(resultString)) {
			LogUtil.verbose("GetMsgidOfflineMessage", "云服务返回的数据内容为null");
			return;
		}

		org.json.JSONObject resCGIResult;
		try {
			resCGIResult = new org.json.JSONObject(resultString);
			String errorCode = resCGIResult.getString("errorCode");

			if ("".equals(errorCode)) {
				LogUtil.info("GetMsgidOfflineMessage", "GetMsgidOfflineMessage succ");
				org.json.JSONArray resultArray = resCGIResult.getJSONArray("data");
				LogUtil.info("GetMsgidOfflineMessage", "offlineMsgArr.length() = " + resultArray.length());
				if (resultArray != null && resultArray.length() > 0) {
					int num = resultArray.length() - 1;
					// Entries are walked from the last index down to 0, so a three-element array
					// is passed in the order 2, 1, 0.
					for (int i = num; i >= 0; --i) {
						// A JSON null entry reads as null, so it throws here and ends the loop.
						CommonUtils.parsePushMessage(context, (resultArray.isNull(i) ? null : resultArray.get(i)).toString(), false);
					}
				}

			} else {
				LogUtil.info("GetMsgidOfflineMessage", "GetMsgidOfflineMessage fail");
			}

		} catch (Exception e) {
			LogUtil.info("GetMsgidOfflineMessage", "GetMsgidOfflineMessage Exception  ");
			e.printStackTrace();
		}
	}

}

/*
 * Asks the cloud service which known cameras have push subscription enabled and caches the answer
 * in the "cloudipc" SharedPreferences, as one boolean per camera under "tb_" plus its mac. run
 * joins the non-empty macs of AppState.cameraList with "|", sends them in a single request and
 * writes the subscribed flag of each returned entry. On an empty reply, a non-empty errorCode or a
 * JSON error, it first calls resetSubscribeStatus to set every camera's flag to false and then
 * reports. Each outcome is sent as an empty Handler message. A null handler makes run do nothing,
 * not even the request.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * 获取推送订阅的状态
 * 
 */

public class GetPushSubscribeStatusRunnable implements Runnable {

	private Handler handler;
	private Context context;

	public GetPushSubscribeStatusRunnable(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Messages sent: 1355 for an empty camera list, 1354 when no camera has a mac, 1351
	 * for an empty response, 1352 on success, and 1353 for an error code or parse failure.
	 */
	@Override
	public void run() {
		if (handler == null) {
			return;
		}
		StringBuffer maclistString = new StringBuffer();
		if (AppState.cameraList.size() > 0) {

			// Each non-empty mac gets a leading "|", and substring(1) drops the first one.
			// "A" and "B" become "|A|B", then "A|B".
			for (int i = 0; i < AppState.cameraList.size(); i++) {
				if (!"".equals(AppState.cameraList.get(i).getMac())) {
					maclistString.append("|" + AppState.cameraList.get(i).getMac());
				}
			}

			LogUtil.info("GetPushSubscribeStatusRunnable", "StringBuffer maclistString : " + maclistString);

			if (maclistString.toString().equals("")) {
				LogUtil.info("GetPushSubscribeStatusRunnable", "mac list == " + maclistString);
				handler.sendEmptyMessage(1354);
				return;
			}

			// This line is reached only when at least one mac was appended, so the string starts
			// with "|" and substring(1) always has a character to drop.
			String maclist = maclistString.toString().substring(1);
			LogUtil.info("GetPushSubscribeStatusRunnable", "String maclist : " + maclist);
			String resultString = CloudApi.getPushSubscribeStatus(context, maclist);
			if (handler != null) {
				SharedPreferences sp = context.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				if (resultString == null || "".equals(resultString)) {
					LogUtil.info("GetPushSubscribeStatusRunnable", "GET_SUBSCRIBESTATUS_UNKNOW_ERR  , getPushSubscribeStatus == " + resultString);
					resetSubscribeStatus(editor);
					handler.sendEmptyMessage(1351);
					LogUtil.verbose("GetPushSubscribeStatusRunnable", "云服务返回的数据内容为null");
					return;
				}

				try {
					org.json.JSONObject resCGIResult = new org.json.JSONObject(resultString);
					String errorCode = resCGIResult.getString("errorCode");
					if (errorCode.equals("")) {
						org.json.JSONArray resultArray = resCGIResult.getJSONArray("data");

						int i = 0;
						if (resultArray != null && resultArray.length() > 0) {
							// Only macs present in the reply are written. A camera missing from
							// the data array keeps whatever flag it had before, and an entry with
							// an empty ipcMac is skipped.
							while (i < resultArray.length()) {
								org.json.JSONObject cgiResult = (org.json.JSONObject) resultArray.opt(i);
								String ipcMac = cgiResult.getString("ipcMac");
								boolean subscribed = cgiResult.getBoolean("subscribed");

								if (!"".equals(ipcMac)) {
									editor.putBoolean("tb_" + ipcMac, subscribed);
									// commit writes synchronously each time, so every flag is
									// stored before the success message 1352 is sent.
									editor.commit();
								}

								++i;
							}
						}

						LogUtil.info("GetPushSubscribeStatusRunnable", "GET_SUBSCRIBESTATUS_SUCC");
						handler.sendEmptyMessage(1352);

					} else {
						LogUtil.debug("GetPushSubscribeStatusRunnable", "其他的云服务返回码：" + errorCode);
						resetSubscribeStatus(editor);
						handler.sendEmptyMessage(1353);
					}
				} catch (org.json.JSONException e) {
					LogUtil.error("GetPushSubscribeStatusRunnable", e.getMessage());
					LogUtil.info("GetPushSubscribeStatusRunnable", "GET_SUBSCRIBESTATUS_FAIL");
					resetSubscribeStatus(editor);
					handler.sendEmptyMessage(1353);
				}

			}

		} else {
			LogUtil.info("GetPushSubscribeStatusRunnable", "Global.g_camera == " + AppState.cameraList);
			handler.sendEmptyMessage(1355);
		}

	}

	/**
	 * Writes false for every camera, including one with an empty mac, whose key is just
	 * "tb_".
	 */
	public void resetSubscribeStatus(SharedPreferences.Editor editor) {
		if (AppState.cameraList.size() > 0) {
			for (int i = 0; i < AppState.cameraList.size(); i++) {
				editor.putBoolean("tb_" + AppState.cameraList.get(i).getMac(), false);
				editor.commit();
			}
		}
	}

}

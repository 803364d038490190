/*
 * Asks the cloud API whether a camera has cloud storage and records the answer on the Camera as
 * server time, a motion flag, an id cut from the permission code, and an end time. Only the last
 * entry of the data array is consulted. The handler receives 1819 on success and 1820 for an empty
 * reply, an error code or any exception.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudServerOpenTask implements Runnable {

	private Context context;
	private Handler handler;
	private Camera camera;

	public CloudServerOpenTask(Context context, Handler handler, Camera camera) {
		super();
		this.context = context;
		this.handler = handler;
		this.camera = camera;
	}

	@Override
	public void run() {
		String strResult = CloudApi.getCloudServerOpen(context,
				this.camera.getMac());
		if (TextUtils.isEmpty(strResult)) {
			sendEmptyResult(1820);
			LogUtil.verbose(
					"GetCloudServerOpen",
					"是否购买云存储返回的数据内容为null");
		} else {
			try {
				LogUtil.debug(
						"GetCloudServerOpen",
						"是否购买云存储返回的数据strResult=" + strResult);
				JSONObject json = new JSONObject(strResult);
				String errCode = json.getString("errorCode");
				String failureDetails = "";
				if (!json.isNull("failureDetails"))
					failureDetails = json.getString("failureDetails");
				LogUtil.debug(
						"GetCloudServerOpen",
						"是否购买云存储errCode=" + errCode + ";failureDetails="
								+ failureDetails);
				long systemServerTime = 0;
				// Stored before errorCode is checked, so it changes even on an error reply and
				// becomes 0 when sysDate is absent.
				if (!json.isNull("sysDate"))
					systemServerTime = json.getLong("sysDate");
				camera.setLastRefreshTime(systemServerTime);
				if (TextUtils.isEmpty(errCode)) {
					// getJSONArray throws when data is absent, ending in 1820; an empty array
					// clears the motion flag instead.
					JSONArray data = json.getJSONArray("data");
					if (data != null && data.length() > 0) {// 购买了云存储
						JSONObject obj = new JSONObject(
								data.get(data.length() - 1)
										.toString());
						// Defaults to "1" when absent; when it equals AppConstants.valueOne, none
						// of the fields below change.
						String grantStatus = "1";
						if (!obj.isNull("grantStatus"))
							grantStatus = obj.getString("grantStatus");
						if (!AppConstants.valueOne.equals(grantStatus)) {
							camera.setMotionEnabled(true); // 被授权
							LogUtil.debug(
									"GetCloudServerOpen",
									camera.getCameraName() + "购买了云存储");
							String contractId = "";
							String terminalTime = "";
							if (!obj.isNull("permissionCode"))
								contractId = obj.getString("permissionCode");
							if (!obj.isNull("endTime"))
								terminalTime = obj.getLong("endTime")+"";

							if (!TextUtils.isEmpty(contractId)) {
								contractId = extractDays(contractId);
							}
							if (!TextUtils.isEmpty(terminalTime)) {
								LogUtil.debug("GetCloudServerOpen", "endtime--> "+ terminalTime);
							}
							camera.setCloudId(contractId);
							camera.setSerialNumber(terminalTime);
						} 
					} else {
						camera.setMotionEnabled(false);
						LogUtil.debug("GetCloudServerOpen",
										camera.getCameraName() + "没有购买云存储");
					}
					sendEmptyResult(1819);
				} else {
					sendEmptyResult(1820);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendEmptyResult(1820);
			}
		}
	}

	private void sendEmptyResult(int what) {
		if (this.handler != null) {
			this.handler.sendEmptyMessage(what);
		}
	}

	/**
	 * Keeps the text after the last '-' and drops "DAYS": "PLAN-30DAYS" gives "30", and with no
	 * '-' the whole string is used.
	 */
	private String extractDays(String contractIds) {
		String days = contractIds
				.substring(contractIds.lastIndexOf("-") + 1,
						contractIds.length()).replace("DAYS", "");
		return days;
	}
}

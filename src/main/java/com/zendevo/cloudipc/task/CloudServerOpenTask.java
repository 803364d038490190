package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

import a.b.a_2;
import a.b.c;

/**
 * Checks the camera's cloud storage purchase and updates the camera in place, then posts 1819, or
 * 1820 on failure.
 */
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
				this.camera.getDescription());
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
				c json = new c(strResult);
				String errCode = json.h("errorCode");
				String failureDetails = "";
				if (!json.j("failureDetails"))
					failureDetails = json.h("failureDetails");
				LogUtil.debug(
						"GetCloudServerOpen",
						"是否购买云存储errCode=" + errCode + ";failureDetails="
								+ failureDetails);
				// sysDate defaults to 0. The refresh time is set before the error code is checked,
				// so it changes even when 1820 is posted.
				long systemServerTime = 0;
				if (!json.j("sysDate"))
					systemServerTime = json.g("sysDate");
				camera.setLastRefreshTime(systemServerTime);
				if (TextUtils.isEmpty(errCode)) {
					a_2 data = json.e("data");
					// Only the last element of data is read.
					if (data != null && data.a() > 0) {// 购买了云存储
						c obj = new c(
								data.a(data.a() - 1)
										.toString());
						String grantStatus = "1";
						if (!obj.j("grantStatus"))
							grantStatus = obj.h("grantStatus");
						// Grant status defaults to "1". When it equals AppConstants.valueOne, the
						// camera is left unchanged, yet 1819 is still posted.
						if (!AppConstants.valueOne.equals(grantStatus)) {
							camera.setMotionEnabled(true); // 被授权
							LogUtil.debug(
									"GetCloudServerOpen",
									camera.getCameraName() + "购买了云存储");
							String contractId = "";
							String terminalTime = "";
							if (!obj.j("permissionCode"))
								contractId = obj.h("permissionCode");
							// endTime is converted to a string for the serial number field and
							// stays empty when absent.
							if (!obj.j("endTime"))
								terminalTime = obj.g("endTime")+"";

							// permissionCode is cut down to its day count before it is stored as
							// the cloud id.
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
	 * Keeps the text after the last '-' with "DAYS" removed, so "ABC-30DAYS" gives "30". Without a
	 * '-', lastIndexOf gives -1, the start is 0 and the whole string is used.
	 */
	private String extractDays(String contractIds) {
		String days = contractIds
				.substring(contractIds.lastIndexOf("-") + 1,
						contractIds.length()).replace("DAYS", "");
		return days;
	}
}

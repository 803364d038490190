/*
 * Fetches the dates on which a device has cloud recordings and posts them in server order as a
 * de-duplicated list with 1816. An empty reply, a non-empty errorCode or any exception gives 1817.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取云存储时间日期列表
 *
 */
public class RecordDateTask implements Runnable {

	private Context context;
	private Handler handler;
	private String logTag = "GetRecodeDateRunnable";
	private String deviceId;
	public RecordDateTask(Context context, Handler handler, String deviceId) {
		this.context = context;
		this.handler = handler;
		this.deviceId = deviceId;
	}

	@Override
	public void run() {
		String strResult = CloudApi.getRecordDate(context, deviceId);
		if (TextUtils.isEmpty(strResult)) {
			sendResult(1817, null);
			LogUtil.verbose(logTag, "云录像日期获取内容为null");
		} else {
			try {
				JSONObject json = new JSONObject(strResult);
				String errCode = json.getString("errorCode");
				String failureDetails = "";
				if (!json.isNull("failureDetails"))
					failureDetails = json.getString("failureDetails");
				LogUtil.debug(logTag, "cloud date errCode=" + errCode
						+ ";failureDetails=" + failureDetails);
				if (TextUtils.isEmpty(errCode)) {
					List<String> cloudRecordDays = new ArrayList<String>();
					// A missing dateList still succeeds, with an empty list.
					if (!json.isNull("dateList")) {
						JSONArray jsonArray = json.getJSONArray("dateList");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// A non-string entry throws ClassCastException, which the catch
								// turns into 1817.
								String obj = (String) jsonArray.get(i);
								// Eight-character entries are kept as given; longer ones go
								// through TimeUtils.formatDate and stay only if it returns
								// non-empty; shorter ones are dropped, and contains() keeps each
								// date once.
								if (obj.length() == 8) {
									if (!cloudRecordDays.contains(obj)) {
										cloudRecordDays.add(obj);
									}
								}else if(obj.length()>8){
									obj = TimeUtils.formatDate(obj);
									if(!TextUtils.isEmpty(obj)){
										if (!cloudRecordDays.contains(obj)) {
											cloudRecordDays.add(obj);
										}
									}
								}
							}
						}
					}
					sendResult(1816, cloudRecordDays);
				} else {
					sendResult(1817, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(1817, null);
			}
		}
	}

	/**
	 * obj goes out only for a non-null list; nothing is sent with a null handler.
	 */
	private void sendResult(int what, List obj) {
		if (this.handler != null) {
			if (obj != null) {
				this.handler.sendMessage(handler.obtainMessage(what, obj));
			} else {
				this.handler.sendEmptyMessage(what);
			}
		}
	}

}

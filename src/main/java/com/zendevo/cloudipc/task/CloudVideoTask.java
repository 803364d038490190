/*
 * Fetches one page of cloud recordings for a device, turns each [start, end, type] triple into a
 * CloudRecord, and merges overlapping neighbours before posting the list. Error codes map to
 * message codes: 50102 to 1808 without data, 50109 and 50110 to 1822. Any other code or failure
 * maps to 1807.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.CloudRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取云存储视频列表
 *
 */
public class CloudVideoTask implements Runnable {

	private Context context;
	private Handler handler;
	private int pageIndex;
	private int pageSize;
	private int recordType;
	private String logTag = "GetCloudVideoRunnable";
	private String deviceId;

	public CloudVideoTask(Context context, Handler handler, String deviceId, int pageIndex, int pageSize, int recordType) {
		this.context = context;
		this.handler = handler;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.recordType = recordType;
		this.deviceId = deviceId;
	}

	@Override
	public void run() {
		String strResult = CloudApi.getCloudVideoList(context, deviceId, pageIndex, pageSize, recordType);
		if (TextUtils.isEmpty(strResult)) {
			sendResult(1807, null);
			LogUtil.verbose(logTag, "云录像列表返回的数据内容为null");
		} else {
			try {
				JSONObject json = new JSONObject(strResult);
				String errCode = json.getString("errorCode");
				String failureDetails = "";
				if (!json.isNull("failureDetails"))
					failureDetails = json.getString("failureDetails");
				LogUtil.debug(logTag, "cloudVideoList errCode=" + errCode+ ";failureDetails=" + failureDetails);

				if (errCode.equals("50102")) {
					// This shares 1808 with success but carries no list, so receivers must allow a
					// missing obj.
					sendResult(1808, null);
				} else if (errCode.equals("50109")
						|| errCode.equals("50110")) {
					sendResult(1822, null);
				} else if (TextUtils.isEmpty(errCode)) {
					List<CloudRecord> cloudVideos = new ArrayList<CloudRecord>();
					// A present but empty recordList still yields 1808 with an empty list; a
					// missing one gives 1807.
					if (json.isNull("recordList")) {
						sendResult(1807, null);
					} else {
						JSONArray jsonArray = json.getJSONArray("recordList");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								CloudRecord cloudVideo2 = new CloudRecord();
								// An entry of any other length is still added or merged, keeping
								// the unset fields of a new CloudRecord.
								if (jsonArray.getJSONArray(i).length() == 3) {
									cloudVideo2.setStartTime(jsonArray.getJSONArray(i).getInt(0));
									cloudVideo2.setEndTime(jsonArray.getJSONArray(i).getInt(1));
									cloudVideo2.setRecordType(jsonArray.getJSONArray(i).getInt(2));
								}
								if (cloudVideo2 != null) {
									if (cloudVideos.size() == 0) {
										cloudVideos.add(cloudVideo2);
									} else {
										CloudRecord cloudVideo = cloudVideos.get(cloudVideos.size() - 1);
										// Merging compares only with the last kept record, so only
										// neighbours in server order join: [100,200] then
										// [150,250] becomes [100,250], and a following [300,400]
										// is appended.
										if (cloudVideo2.getStartTime() >= cloudVideo.getStartTime()
												&& cloudVideo2.getStartTime() < cloudVideo.getEndTime()) {
											// The start check above means the kept start never
											// changes here; only the end can grow.
											cloudVideos.get(cloudVideos.size() - 1).setStartTime(cloudVideo2.getStartTime() >= cloudVideos.get(cloudVideos.size() - 1).getStartTime() ? cloudVideos.get(cloudVideos.size() - 1).getStartTime() : cloudVideo2.getStartTime());
											cloudVideos.get(cloudVideos.size() - 1).setEndTime(cloudVideo2.getEndTime() >= cloudVideos.get(cloudVideos.size() - 1).getEndTime() ? cloudVideo2.getEndTime() : cloudVideos.get(cloudVideos.size() - 1).getEndTime());
										} else {
											cloudVideos.add(cloudVideo2);
										}
									}
								}
							}
						}
						sendResult(1808, cloudVideos);
					}
				} else {
					sendResult(1807, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(1807, null);
			}
		}
	}

	/**
	 * A non-null list goes out as obj, null sends an empty message, and nothing is sent with a
	 * null handler.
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

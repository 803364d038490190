/*
 * Activates cloud recording on a camera, then registers the camera with the cloud server and
 * reports the outcome to a Handler. run takes the camera's first access entry and sends a CGI
 * command built from the camera's device key and that entry's permission, used as the slot id. It
 * then reads the <result> tag of the XML reply. Only if the camera accepts does it call the server
 * for each access entry whose nickname equals AppConstants.valueOne, and it moves each accepted
 * entry's nickname to valueTwo. One message reports the outcome: arg1 is 10238, obj is the camera,
 * and what is 0 for success or 1 for failure.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.AccessEntry;
import com.zendevo.cloudipc.model.Camera;

import java.util.List;

/**
 * 激活摄像机云录像
 * 
 */
public class ActivateIpcCloudRecordRunnable implements Runnable {

	private Handler handler;
	private Camera camera;
	private Context context;

	public ActivateIpcCloudRecordRunnable(Context context, Handler handler, Camera camera) {
		super();
		this.handler = handler;
		this.camera = camera;
		this.context = context;
	}

	@Override
	public void run() {
		boolean result = false;
		// A null camera sends no message at all. A camera with no access entries sends the failure
		// message.
		if (null != camera) {
			if (null != camera.getAccessEntries() && camera.getAccessEntries().size() > 0) {

				AccessEntry accessEntrie = camera.getAccessEntries().get(0);
				String rtmpUrl = camera.getDeviceKey();
				String slotId = accessEntrie.getPermission();// slotId
				boolean isSucc = activateCloudRecord(rtmpUrl, slotId);
				result = false;
				if (isSucc) {
					List<AccessEntry> list = camera.getAccessEntries();
					for (AccessEntry entry : list) {
						/**
						 * 在服务器注册该发现
						 */
						if (AppConstants.valueOne.equals(entry.getNickname())) {
							String accessAccount = entry.getAccount();
							String macAddress = camera.getMac();

							// result is overwritten on each matching entry, so the outcome is that
							// of the last entry whose nickname is valueOne. If no entry matches,
							// result stays false and failure is reported.
							result = requestSucceeded(accessAccount, macAddress);
							if (result) {
								entry.setNickname(AppConstants.valueTwo);
							}
						}
					}
				}
			}

			if (result) {
				sendResult(0, 10238, camera);
			} else {
				sendResult(1, 10238, camera);
			}
		}
	}

	/**
	 * 激活摄像机云录像，摄像机返回的result为0表示成功
	 * 
	 * @param rtmpUrl
	 * @param slotId
	 * @return
	 */
	private boolean activateCloudRecord(String rtmpUrl, String slotId) {

		boolean result = false;
		String requestcmd = CgiCommands.buildSetRtmp(camera, rtmpUrl, slotId);
		if (TextUtils.isEmpty(requestcmd)) {
			return result;
		}
		StrData serData = new StrData();
		Integer ret = -1;
		FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), requestcmd, serData, ret, 1500);

		if (serData.str == null || serData.str.equals(""))
			return result;

		String xml = serData.str;
		LogUtil.info("ActivateIpcCloudRecordRunnable", xml);

		// 8 is the length of "<result>". A reply containing "<result>0</result>" yields the
		// substring "0" and so success, while a missing tag or any other value returns false.
		int i = xml.indexOf("<result>");
		int j = xml.indexOf("</result>");
		if (i >= 0 && j >= 0) {
			String setResult = xml.substring(i + 8, j);
			if (setResult.equals("0")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 *  请求服务器绑定该IPC ，true表示成功
	 */
	private boolean requestSucceeded(String accessAccount, String macAddress) {
		boolean result = false;
		String resultString = CloudApi.updateHasUserTag(context, accessAccount, macAddress);
		if (TextUtils.isEmpty(resultString)) {
			return result;
		}
		org.json.JSONObject resCGIResult;
		try {
			resCGIResult = new org.json.JSONObject(resultString);
			String errorCode = resCGIResult.getString("errorCode");
			if ("".equals(errorCode)) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private void sendResult(int what, int properties, Object object) {
		Message msg = Message.obtain();
		msg.what = what;
		if (null != object) {
			msg.obj = object;
		}
		msg.arg1 = properties;
		handler.sendMessage(msg);
	}

}

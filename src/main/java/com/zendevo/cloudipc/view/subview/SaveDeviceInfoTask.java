/*
 * Sends the account name and password typed on the confirm screen to the cloud service for the
 * current camera, then turns the JSON reply into a message on the activity's requestTask. An empty
 * errorCode first writes the new credentials into AppState.currentCameraInfo and then sends 1243.
 * Each known code substring maps to its own number, unknown codes and unparsable JSON map to 1244,
 * and a null or empty reply maps to 1240. These numbers match the cases AccountConfirmHandler2
 * handles.
 */
package com.zendevo.cloudipc.view.subview;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import org.json.JSONObject;
import org.json.JSONException;

class SaveDeviceInfoTask implements Runnable {
	final MyCameraAccountConfirmActivity activity;

	SaveDeviceInfoTask(MyCameraAccountConfirmActivity myCameraAccountConfirmActivity) {
		activity = myCameraAccountConfirmActivity;
	}

	public void run() {
		LogUtil.debug("MyCameraAccountConfirmActivity", "修改设备信息到服务器的线程");
		// Both fields are trimmed, so the stored credentials carry no surrounding whitespace.
		String deviceAccount_edit = activity.accountNameEdit.getText().toString().trim();
		String devicePwd_edit = activity.passwordEdit.getText().toString().trim();

		String result = CloudApi.modifyDevCredentials(activity, AppState.currentCameraInfo, null, deviceAccount_edit,
				devicePwd_edit);
		// A null requestTask after the call ends the task silently: no message is sent, even if
		// the server already accepted the change.
		if (activity.requestTask == null) {
			return;
		}
		if (result != null && !"".equals(result)) {
			try {
				// getString throws JSONException when errorCode is absent, which leads to the 1244
				// path.
				String errorCode = new JSONObject(result).getString("errorCode");
				// An empty errorCode means success. Other codes are matched by substring in the
				// order below, so the first branch whose code appears anywhere in errorCode wins.
				if (errorCode.equals("")) {
					// 修改设备信息到服务器成功
					try {
						// Local credentials change only after the server accepted them; a failure
						// here is printed, but 1243 is still sent.
						AppState.currentCameraInfo.setUsername(deviceAccount_edit);
						AppState.currentCameraInfo.setPassword(devicePwd_edit);
					} catch (Exception e) {
						e.printStackTrace();
					}

					activity.requestTask.sendEmptyMessage(1243);

					LogUtil.debug("MyCameraAccountConfirmActivity", "修改设备信息到服务器成功");
				} else if (errorCode.contains("009999")) {
					// 该api不存在或未实现
					LogUtil.debug("MyCameraAccountConfirmActivity", "该api不存在或者未实现");
					activity.requestTask.sendEmptyMessage(1270);
				} else if (errorCode.contains("000006")) {
					// 请求参数错误
					LogUtil.debug("MyCameraAccountConfirmActivity", "请求参数错误");
					activity.requestTask.sendEmptyMessage(1248);
				} else if (errorCode.contains("000066")) {
					// 云系统升级
					activity.requestTask.sendEmptyMessage(1390);
					LogUtil.info("MyCameraAccountConfirmActivity", "系统升级");
				} else if (errorCode.contains("000099")) {
					// 系统错误
					LogUtil.debug("MyCameraAccountConfirmActivity", "系统错误");
					activity.requestTask.sendEmptyMessage(1256);
				} else if (errorCode.contains("030010")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "appkey not exists");
					// The 0300xx codes map to 1320 through 1325. The confirm handler treats these
					// as an expired login, except 1322, which it handles as a plain failure.
					activity.requestTask.sendEmptyMessage(1320);
				} else if (errorCode.contains("030020")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "appsecret not match appkey");
					activity.requestTask.sendEmptyMessage(1321);
				} else if (errorCode.contains("030030")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "openid not exists");
					activity.requestTask.sendEmptyMessage(1322);
				} else if (errorCode.contains("030031")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "openid not match appkey");
					activity.requestTask.sendEmptyMessage(1323);
				} else if (errorCode.contains("030040")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "accesstoken not match openid");
					activity.requestTask
							.sendEmptyMessage(1324);
				} else if (errorCode.contains("030041")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "accesstoken expired");
					activity.requestTask.sendEmptyMessage(1325);
				} else if (errorCode.contains("030031")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "openid not match appkey");
					activity.requestTask.sendEmptyMessage(1323);
				} else if (errorCode.contains("020041")) {
					LogUtil.debug("MyCameraAccountConfirmActivity", "user ipcsetting not exists");
					activity.requestTask.sendEmptyMessage(1305);
				} else {
					LogUtil.debug("MyCameraAccountConfirmActivity", "其他的云服务返回码：" + errorCode);
					// Any code not listed falls back to the generic 1244.
					activity.requestTask.sendEmptyMessage(1244);
				}
			} catch (JSONException e) {
				LogUtil.error("MyCameraAccountConfirmActivity", e.getMessage());
				activity.requestTask.sendEmptyMessage(1244);
			}
		} else {
			// A null or empty reply maps to 1240.
			activity.requestTask.sendEmptyMessage(1240);
		}
	}
}

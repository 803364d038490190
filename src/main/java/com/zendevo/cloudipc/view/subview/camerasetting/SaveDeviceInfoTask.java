/*
 * Sends the trimmed new device name and password to the cloud through
 * CloudApi.modifyDevCredentials and turns its reply into a code posted on the fragment's
 * loginController. An empty reply gives 1240. JSON without an errorCode field, or invalid JSON,
 * gives 1244. An empty errorCode means success: the current camera's credentials are updated and
 * 1243 is posted. Known codes map to their own result numbers, and anything else also gives 1244.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

class SaveDeviceInfoTask implements Runnable {
	final ModifyAccountFragment fragment;

	SaveDeviceInfoTask(ModifyAccountFragment accountFragment) {
		fragment = accountFragment;
	}

	public void run() {
		LogUtil.debug(fragment.tag, "\u4FEE\u6539\u8BBE\u5907\u4FE1\u606F\u5230\u670D\u52A1\u5668\u7684\u7EBF\u7A0B");
		String deviceName = fragment.newNameInput.getText().toString().trim();
		String devicePwd = fragment.newPwdInput.getText().toString().trim();
		String ret = null;
		ret = CloudApi.modifyDevCredentials(fragment.getActivity(), AppState.currentCameraInfo, null, deviceName, devicePwd);
		// With no loginController the request is still made, but its result is dropped and no code
		// is posted.
		if (fragment.loginController != null) {
			if ((ret == null) || ("".equals(ret))) {
				fragment.loginController.sendEmptyMessage(1240);
			} else {
				String returnCode = "";
				try {
					org.json.JSONObject clientResult = new org.json.JSONObject(ret);
					// getString throws JSONException when the field is missing, which goes to the
					// catch below and posts 1244.
					returnCode = clientResult.getString("errorCode");
					if (returnCode.equals("")) {
						// A failure while storing the new credentials locally is only printed, so
						// 1243 is still posted after a successful cloud change.
						try {
							AppState.currentCameraInfo.setUsername(deviceName);
							AppState.currentCameraInfo.setPassword(devicePwd);
						} catch (Exception e) {
							e.printStackTrace();
						}
						fragment.loginController.sendEmptyMessage(1243);
						LogUtil.debug(fragment.tag, "\u4FEE\u6539\u8BBE\u5907\u4FE1\u606F\u5230\u670D\u52A1\u5668\u6210\u529F");
					} else if (returnCode.contains("009999")) {
						LogUtil.debug(fragment.tag, "\u8BE5api\u4E0D\u5B58\u5728\u6216\u8005\u672A\u5B9E\u73B0");
						fragment.loginController.sendEmptyMessage(1270);
					} else if (returnCode.contains("000006")) {
						LogUtil.debug(fragment.tag, "\u8BF7\u6C42\u53C2\u6570\u9519\u8BEF");
						fragment.loginController.sendEmptyMessage(1248);
					} else if (returnCode.contains("000066")) {
						fragment.loginController.sendEmptyMessage(1390);
						LogUtil.info(fragment.tag, "\u7CFB\u7EDF\u5347\u7EA7");
					} else if (returnCode.contains("000099")) {
						LogUtil.debug(fragment.tag, "\u7CFB\u7EDF\u9519\u8BEF");
						fragment.loginController.sendEmptyMessage(1256);
					} else if (returnCode.contains("030010")) {
						LogUtil.debug(fragment.tag, "appkey not exists");
						fragment.loginController.sendEmptyMessage(1320);
					} else if (returnCode.contains("030020")) {
						LogUtil.debug(fragment.tag, "appsecret not match appkey");
						fragment.loginController.sendEmptyMessage(1321);
					} else if (returnCode.contains("030030")) {
						LogUtil.debug(fragment.tag, "openid not exists");
						fragment.loginController.sendEmptyMessage(1322);
					} else if (returnCode.contains("030031")) {
						LogUtil.debug(fragment.tag, "openid not match appkey");
						fragment.loginController.sendEmptyMessage(1323);
					} else if (returnCode.contains("030040")) {
						LogUtil.debug(fragment.tag, "accesstoken not match openid");
						fragment.loginController.sendEmptyMessage(1324);
					} else if (returnCode.contains("030041")) {
						LogUtil.debug(fragment.tag, "accesstoken expired");
						fragment.loginController.sendEmptyMessage(1325);
					} else if (returnCode.contains("030031")) {
						LogUtil.debug(fragment.tag, "openid not match appkey");
						fragment.loginController.sendEmptyMessage(1323);
					} else if (returnCode.contains("020041")) {
						LogUtil.debug(fragment.tag, "user ipcsetting not exists");
						fragment.loginController.sendEmptyMessage(1305);
					} else {
						LogUtil.debug(fragment.tag, "其他的云服务返回码：" + returnCode);
						fragment.loginController.sendEmptyMessage(1244);
					}
				} catch (org.json.JSONException e) {
					LogUtil.error(fragment.tag, e.getMessage());
					fragment.loginController.sendEmptyMessage(1244);
				}
			}
		}
	}
}

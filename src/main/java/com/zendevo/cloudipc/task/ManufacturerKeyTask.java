/*
 * Asks a camera for its manufacturer key through the SDK's raw CGI call, stores the key on the
 * camera with setHardwareVersion and reports to a Handler. Every message carries arg1 10239 and
 * the camera as obj. what is -1 when a key other than 6129 was read and 0 otherwise. Replies that
 * can't be parsed store 6129. When the command builder returns an empty string, no request is made
 * and no message is sent at all.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class ManufacturerKeyTask implements Runnable {
	private Camera camera;
	private Handler handler;
	private final String tag = "GetDeviceOEMNum";

	public ManufacturerKeyTask(Camera camera, Handler handler) {
		super();
		this.camera = camera;
		this.handler = handler;
	}

	@Override
	public void run() {
		fetchManufacturerKey(camera);

	}

	/**
	 * 向设备请求manufacturerKey
	 */
	private void fetchManufacturerKey(Camera camera) {
		String cmd = CgiCommands.buildGetManufacturerKey(camera);
		LogUtil.info(tag, camera.getCameraName() + ":  " + cmd);
		if (!TextUtils.isEmpty(cmd)) {
			StrData strData = new StrData();
			Integer retCode = new Integer(-1);
			FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), cmd, strData, retCode, 1500);
			if (strData.str != null && !strData.str.equals("")) {
				String rstdata = strData.str;
				LogUtil.info(tag, rstdata);
				int indexAppend_start = rstdata.indexOf("<result>");
				int indexAppend_end = rstdata.indexOf("</result>");
				// Both result tags must be present and the text between them must be exactly 0.
				// Otherwise control falls through to the 6129 default below.
				if (indexAppend_start >= 0 && indexAppend_end >= 0) {
					String result_string = rstdata.substring(indexAppend_start + "<result>".length(), indexAppend_end);
					if (result_string.equals("0")) {
						int iTagBegin = rstdata.indexOf("<manufacturerKey>");
						int iTagEnd = rstdata.indexOf("</manufacturerKey>");
						if (iTagBegin >= 0 && iTagEnd >= 0) {
							String ps = rstdata.substring(iTagBegin + "<manufacturerKey>".length(), iTagEnd);
							camera.setHardwareVersion(ps);
							// An empty key is stored as empty but still reports 0. For example, a
							// reply containing <manufacturerKey>7000</manufacturerKey> stores 7000
							// and sends what -1.
							if (!TextUtils.isEmpty(ps) && !ps.equals("6129")) {
								sendResult(-1, 10239);
								return;
							} else {
								sendResult(0, 10239);
								return;
							}
						}
					}
				}
			}
			/**
			 * 如果上述解析出错，按默认值6129处理
			 */
			camera.setHardwareVersion("6129");
			sendResult(0, 10239);
		}
	}

	private void sendResult(int what, int arg) {
		Message result = Message.obtain();
		result.arg1 = arg;
		result.what = what;
		result.obj = camera;
		handler.sendMessage(result);
	}
}

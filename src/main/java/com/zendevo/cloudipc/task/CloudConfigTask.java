/*
 * Reads a camera's cloud configuration over the SDK's raw CGI call, parses the XML reply into a
 * CloudConfig, publishes it to AppState.cloudConfig and posts it to the handler. An optional fixed
 * delay runs first. requestCloudConfig then checks the reply's result code before parseCloudConfig
 * runs. sendResult carries the SDK return value, type 10209 and the config.
 */
package com.zendevo.cloudipc.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.CloudConfig;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取设备云配置信息
 *
 */
public class CloudConfigTask implements Runnable {

	private Camera camera;
	private Handler handler;
    /**
     * When true, requestCloudConfig waits ten seconds before contacting the camera.
     */
    boolean delayFirst = false;
	
	public CloudConfigTask(Handler handler, Camera camera,boolean delayFirst) {
		this.camera = camera;
		this.handler = handler;
        this.delayFirst = delayFirst;
	}
	
	@Override
	public void run() {
		requestCloudConfig();
	}

	@SuppressLint("UseValueOf")
	public void requestCloudConfig() {
        if(delayFirst){
            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
		String cmd = CgiCommands.buildGetCloudConfig(camera);
		// An empty command ends the task with no message and AppState untouched.
		if (TextUtils.isEmpty(cmd))
			return;
		StrData strData = new StrData();
		Integer intData = new Integer(-1);
		// Uses the camera's login handle; lRet is forwarded as what whatever the reply contains.
		int lRet = FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), cmd, strData, intData, 1500);
		CloudConfig config = null;
		if (strData.str != null && !strData.str.equals("")) {
			LogUtil.debug("GetCloudConfigRunnable", "getCloudConfig raw.str---> "
					+ strData.str);
			String result = strData.str;
			// Only the first <result>…</result> pair counts, and its text must be exactly "0".
			int resultStart = result.indexOf("<result>");
			int resultEnd = result.indexOf("</result>");
			if (resultStart >= 0 && resultEnd >= 0) {
				result = result.substring(resultStart
						+ "<result>".length(), resultEnd);
				if (result.equals("0")) {
					// AppState.cloudConfig is replaced only on a "0" result; otherwise the
					// earlier value stays. It may receive a partly filled config.
					config = parseCloudConfig(strData.str);
					AppState.cloudConfig = config;
				}
			}
		}
		sendResult(lRet, 10209, config);
	}
	
	private CloudConfig parseCloudConfig(String strResult) {
		XmlPullParser parser = Xml.newPullParser();
		CloudConfig config = null;
		try {
			parser.setInput(new StringReader(strResult));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					config = new CloudConfig();
					break;
				case XmlPullParser.START_TAG:
					// statusMsg and authAddr are URL-decoded as UTF-8, so "%20" becomes a space;
					// code and accessToken stay raw, and the rest parse as ints.
					if ("isEnable".equals(parser.getName())) {
						config.isEnable = Integer.parseInt(parser.nextText());
					} else if ("statusMsg".equals(parser.getName())) {
						config.statusMsg = URLDecoder.decode(parser.nextText(), "utf-8");
					} else if ("cloudServer".equals(parser.getName())) {
						config.cloudServer = Integer.parseInt(parser.nextText());
					} else if ("authAddr".equals(parser.getName())) {
						config.authAddr = URLDecoder.decode(parser.nextText(), "utf-8");
					} else if ("code"
							.equals(parser.getName())) {
						config.code = parser.nextText();
					} else if ("accessToken".equals(parser.getName())) {
						config.accessToken = parser.nextText();
					} else if ("quota".equals(parser.getName())) {
						config.quota = Integer.parseInt(parser.nextText());
					} else if ("used".equals(parser.getName())) {
						config.used = Integer.parseInt(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}			
		} catch (XmlPullParserException e) {
			LogUtil.error("GetCloudConfigRunnable", e.getMessage());
		} catch (NumberFormatException e) {
			LogUtil.error("GetCloudConfigRunnable", e.getMessage());
		} catch (IOException e) {
			LogUtil.error("GetCloudConfigRunnable", e.getMessage());
		}
		return config;
	}
	
	/**
	 * Requires a non-null handler; obj stays unset for a null config.
	 */
	private void sendResult(int lRet, int msgType, Object data) {
		Message msg = Message.obtain();
		msg.what = lRet;
		if (data != null) {
			msg.obj = data;
		}
		msg.arg1 = msgType;
		handler.sendMessage(msg);
	}
}

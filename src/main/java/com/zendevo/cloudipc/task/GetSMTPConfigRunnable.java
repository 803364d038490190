/*
 * Reads a camera's SMTP mail settings through the SDK's raw CGI call and delivers them to a
 * Handler. fetchSmtpConfig builds the request and sends it. Only when the XML reply's <result> is
 * "0" does it copy each tag it finds into a new SMTPConfig. Every message has arg1 10178. On
 * success, what is 0 and obj is the config. On failure, what is 1 and obj is null; failure covers
 * an empty command, an empty reply, a missing result tag or any result other than "0".
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SMTPConfig;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

/**
 * 获取SMTP邮箱
 * 
 */
public class GetSMTPConfigRunnable implements Runnable {
	private final String tag = "GetSMTPConfigRunnable";
	private Handler handler;
	private Camera camera;

	public GetSMTPConfigRunnable(Camera camera, Handler handler) {
		super();
		this.camera = camera;
		this.handler = handler;
	}

	@Override
	public void run() {
		fetchSmtpConfig();
	}

	/**
	 * 获取SMTP邮箱
	 */
	private boolean fetchSmtpConfig() {
		String requestcmd = CgiCommands.buildGetSmtpConfig(camera);
		if (TextUtils.isEmpty(requestcmd)) {
			sendResult(1, 10178, null);
			return false;
		}
		StrData serData = new StrData();
		Integer ret = -1;
		FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), requestcmd, serData, ret, 1500);

		if (serData.str == null || serData.str.equals("")) {
			sendResult(1, 10178, null);
			return false;
		}
		// 日志中不输出SMTP密码
		LogUtil.debug(tag, serData.str.replaceAll("<password>[^<]*</password>", "<password>***</password>"));
		String xml = serData.str;
		int i = xml.indexOf("<result>");
		int j = xml.indexOf("</result>");
		// Each value is cut from the end of its opening tag to the start of its closing tag, so
		// the number added to i is the opening tag's length: 8 for "<result>", 10 for
		// "<isEnable>", 6 for "<port>", 12 for "<isNeedAuth>" and 5 for "<tls>".
		if (i >= 0 && j >= 0) {
			String res = xml.substring(i + 8, j);
			if (res.equals("0")) {
				SMTPConfig config = new SMTPConfig();

				// A field whose tags are not both found keeps the value SMTPConfig's constructor
				// gave it. The contains check matches the bare word, and the indexOf pair decides
				// whether the full tags are really present.
				if (xml.contains("isEnable")) {
					i = xml.indexOf("<isEnable>");
					j = xml.indexOf("</isEnable>");
					if (i >= 0 && j >= 0) {
						config.isEnable = Integer.parseInt(xml.substring(i + 10, j));
					}
				}

				if (xml.contains("server")) {
					i = xml.indexOf("<server>");
					j = xml.indexOf("</server>");
					if (i >= 0 && j >= 0) {
						config.server = xml.substring(i + 8, j);
					}
				}

				if (xml.contains("port")) {
					i = xml.indexOf("<port>");
					j = xml.indexOf("</port>");
					if (i >= 0 && j >= 0) {
						config.port = Integer.parseInt(xml.substring(i + 6, j));
					}
				}

				if (xml.contains("isNeedAuth")) {
					i = xml.indexOf("<isNeedAuth>");
					j = xml.indexOf("</isNeedAuth>");
					if (i >= 0 && j >= 0) {
						config.isNeedAuth = Integer.parseInt(xml.substring(i + 12, j));
					}
				}

				if (xml.contains("tls")) {
					i = xml.indexOf("<tls>");
					j = xml.indexOf("</tls>");
					if (i >= 0 && j >= 0) {
						config.tls = Integer.parseInt(xml.substring(i + 5, j));
					}
				}

				if (xml.contains("user")) {
					i = xml.indexOf("<user>");
					j = xml.indexOf("</user>");
					if (i >= 0 && j >= 0) {
						config.user = xml.substring(i + 6, j);
					}
				}

				if (xml.contains("password")) {
					i = xml.indexOf("<password>");
					j = xml.indexOf("</password>");
					if (i >= 0 && j >= 0) {
						config.password = xml.substring(i + 10, j);
					}
				}

				if (xml.contains("sender")) {
					i = xml.indexOf("<sender>");
					j = xml.indexOf("</sender>");
					if (i >= 0 && j >= 0) {
						config.sender = xml.substring(i + 8, j);
					}
				}

				if (xml.contains("reciever")) {
					i = xml.indexOf("<reciever>");
					j = xml.indexOf("</reciever>");
					if (i >= 0 && j >= 0) {
						config.reciever = xml.substring(i + 10, j);
					}
				}
				sendResult(0, 10178, config);
				return true;
			}
		}

		sendResult(1, 10178, null);
		return false;
	}

	private void sendResult(int what, int properties, SMTPConfig config) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = properties;
		msg.obj = config;
		handler.sendMessage(msg);
	}
}

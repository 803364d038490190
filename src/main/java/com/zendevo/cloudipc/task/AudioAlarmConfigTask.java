/*
 * Asks a device for its audio alarm configuration through the SDK's raw CGI call, parses the XML
 * reply into a VideoParams, and posts the result to the handler. requestAudioAlarmConfig builds
 * the command and checks the reply's result code. Only after that check does it hand the full
 * reply to parseAudioAlarmConfig. sendResult packs the SDK return value, the fixed type 10076 and
 * the parsed object into one message.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.VideoParams;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AudioAlarmConfigTask implements Runnable {

	private int deviceId;
	private Handler handler;

	public AudioAlarmConfigTask(int deviceId, Handler handler) {
		this.deviceId = deviceId;
		this.handler = handler;
	}
	@Override
	public void run() {
		requestAudioAlarmConfig();
	}
	
	public void requestAudioAlarmConfig() {
		String cmd = CgiCommands.buildGetAudioAlarmConfig();
		// With no command, nothing is sent to the device and no message reaches the handler.
		if (TextUtils.isEmpty(cmd))
			return;
		StrData strData = new StrData();
		Integer intData = -1;
		// strData receives the reply text; lRet becomes the message's what even when the reply is
		// empty or unparsed.
		int lRet = FosSdkJNI.CallCGIRaw(deviceId, cmd, strData, intData, 1500);
		VideoParams params = null;
		if (strData.str != null && !strData.str.equals("")) {
			String result = strData.str;
			LogUtil.info("getAudioAlarmConfigRunnable", result);
			// Only the first <result>…</result> pair is read and its text must be exactly "0":
			// "<result>0</result>" passes, "<result>-1</result>" leaves params null.
			int resultStart = result.indexOf("<result>");
			int resultEnd = result.indexOf("</result>");
			if (resultStart >= 0 && resultEnd >= 0) {
				result = result.substring(resultStart + "<result>".length(), resultEnd);
				if (result.equals("0")) {
					params = parseAudioAlarmConfig(strData.str);
				}
			}
		}
		sendResult(lRet, 10076, params);
	}
	
	private VideoParams parseAudioAlarmConfig(String strResult) {
		XmlPullParser parser = Xml.newPullParser();
		VideoParams params = null;
		try {
			parser.setInput(new StringReader(strResult));
			int eventType = parser.getEventType();
			// Fields fill in document order; a repeated tag overwrites the earlier value, and
			// unlisted tags are ignored.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					params = new VideoParams();
					break;
				case XmlPullParser.START_TAG:
					// schedule0 to schedule6 map to schedules[0] to [6] as longs; the other fields
					// parse as ints.
					if ("isEnable".equals(parser.getName())) {
						params.isEnable = Integer.parseInt(parser.nextText());
					} else if ("linkage".equals(parser.getName())) {
						params.linkage = Integer.parseInt(parser.nextText());
					} else if ("sensitivity".equals(parser.getName())) {
						params.sensitivity = Integer.parseInt(parser.nextText());
					} else if ("snapInterval".equals(parser.getName())) {
						params.snapInterval = Integer.parseInt(parser.nextText());
					} else if ("triggerInterval".equals(parser.getName())) {
						params.triggerInterval = Integer.parseInt(parser.nextText());
					} else if ("schedule0".equals(parser.getName())) {
						params.schedules[0] = Long.parseLong(parser.nextText());
					} else if ("schedule1".equals(parser.getName())) {
						params.schedules[1] = Long.parseLong(parser.nextText());
					} else if ("schedule2".equals(parser.getName())) {
						params.schedules[2] = Long.parseLong(parser.nextText());
					} else if ("schedule3".equals(parser.getName())) {
						params.schedules[3] = Long.parseLong(parser.nextText());
					} else if ("schedule4".equals(parser.getName())) {
						params.schedules[4] = Long.parseLong(parser.nextText());
					} else if ("schedule5".equals(parser.getName())) {
						params.schedules[5] = Long.parseLong(parser.nextText());
					} else if ("schedule6".equals(parser.getName())) {
						params.schedules[6] = Long.parseLong(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			LogUtil.error("getAudioAlarmConfigRunnable", e.getMessage());
		} catch (NumberFormatException e) {
			LogUtil.error("getAudioAlarmConfigRunnable", e.getMessage());
		} catch (IOException e) {
			LogUtil.error("getAudioAlarmConfigRunnable", e.getMessage());
		}
		return params;
	}
	
	/**
	 * Expects a non-null handler; obj stays unset when data is null, so receivers may see arg1
	 * 10076 with no payload.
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

/*
 * Sends an audio alarm configuration to a camera session as a raw CGI command and reports success
 * or failure. setAlarmConfig builds the command from VideoParams. run turns its result into what 0
 * on success or 1 on failure, with arg1 10077 and no obj.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.VideoParams;

public class SetAudioAlarmConfigRunnable implements Runnable {

	/**
	 * Login handle the command is sent on, supplied by the caller rather than read from a camera.
	 */
	private int handle;
	
	private VideoParams request;
	
	private Handler handler;
	
	public SetAudioAlarmConfigRunnable(final int handle, final Handler handler, final VideoParams request) {
		this.handle = handle;
		this.handler = handler;
		this.request = request;
	}
	
	@Override
	public void run() {
		if(this.setAlarmConfig()){
			this.sendMessage(0,10077,null);
		}else{
			this.sendMessage(1,10077,null);
		}
	}
	private void sendMessage(int what, int arg1,Object obj){
		Message msg = Message.obtain();
		msg.what=what;
		if(obj!=null)
			msg.obj=obj;
		msg.arg1 = arg1;
		// handler must be non-null; it is not checked.
		handler.sendMessage(msg);
	}
	public boolean setAlarmConfig(){
		String cgiCmd = CgiCommands.buildSetAudioAlarmConfig(this.request);
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(cgiCmd)) {
			StrData eventsStrData = new StrData();
			Integer intResult = -1;
			// The call's return value is ignored; success is read from the response text instead.
			FosSdkJNI.CallCGIRaw(handle, cgiCmd, eventsStrData, intResult,	1500);
			String responseString = eventsStrData.str;
			if (eventsStrData.str != null && !eventsStrData.str.equals("")) {
				LogUtil.info("SetAudioAlarmConfigRunnable", responseString);
				int startPos = responseString.indexOf("<result>");
				int endPos = responseString.indexOf("</result>");
				if (startPos >= 0 && endPos >= 0) {
					// Skips the 8 characters of "<result>". A reply containing
					// "<result>0</result>" yields "0" and success, while an empty command, empty
					// reply, missing tag or any other value gives false.
					String resultValue = responseString.substring(startPos + 8, endPos);
					if(resultValue.equals("0")){
						isSuccess = true;
					}
				}
			}
		}
		return isSuccess;
	}
	
}

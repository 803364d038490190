/*
 * Pushes AppState.cloudConfig to a camera as a raw CGI command built by CgiCommands and reports
 * the SDK return code. The message has the result in what and 10210 in arg1; the response text is
 * not read, and no lock is taken.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.model.Camera;

public class SendCgiRunnable implements Runnable {

	private Handler handler;
	
	private Camera device;
	
	public SendCgiRunnable(Handler handler, Camera device){
		this.handler = handler;
		this.device = device;
	}
	
	@Override
	public void run() {
		this.sendCgi();
	}

	private void sendCgi(){
		// With no cloud config or an empty command, nothing is sent and the handler gets no
		// message.
		if(AppState.cloudConfig == null)
			return;
		String cgiString = CgiCommands.buildSetCloudConfig(AppState.cloudConfig, device);
		if (!TextUtils.isEmpty(cgiString)){
			StrData eventsStrData = new StrData();
			Integer intResult2 = new Integer(-1);
	
			// Sent on the camera's stored login handle; the return value becomes the reported
			// result.
			int result = FosSdkJNI.CallCGIRaw(device.getLoginHandle(), cgiString, eventsStrData, intResult2,1500);
			
			this.sendMessage(result, 10210);
		}
	}
	
	private void sendMessage(int what, int arg1) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		// handler is not null-checked here, so it must be non-null whenever a command is sent.
		this.handler.sendMessage(msg);
	}
}

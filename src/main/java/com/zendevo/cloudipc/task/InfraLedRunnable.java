/*
 * Changes a camera's infrared LED setting through the SDK and reports the SDK's result code to a
 * Handler. OPEN and CLOSE first switch the LED config to manual mode and only then switch the LED
 * itself, while AUTO and SCHEDULE just set that mode. The message's what carries the result code.
 * arg1 names the action: 10131 for open, 10132 for close, 10134 for auto and 10136 for schedule.
 * For the last two, arg2 carries the mode's ordinal.
 */
package com.zendevo.cloudipc.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.RecordMode;

/**
 * 红外线设置
 * 
 */
public class InfraLedRunnable implements Runnable {

	private int handle;
	private RecordMode mode;
	private Handler handler = null;

	public InfraLedRunnable(int handle, RecordMode mode, Handler handler) {
		super();
		this.handle = handle;
		this.mode = mode;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Locking on the class lets only one LED change of this type run at a time across all
		// instances, so the config and on/off calls of two changes cannot interleave.
		synchronized (InfraLedRunnable.class) {
			applyLedMode();
		}
	}

	@SuppressLint("UseValueOf")
	private void applyLedMode() {
		int ret = -1;

		Message message = Message.obtain();
		switch (mode) {
		case OPEN:
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig MANUEL begin");
			ret = FosSdkJNI.SetInfraLedConfig(handle, 1500, RecordMode.MANUEL.ordinal());
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig MANUEL end , result = " + ret);
			message.arg1 = 10131;
			// If setting manual mode fails, its nonzero code is reported and the LED itself is not
			// switched.
			if (ret == 0) {

				Integer infared = new Integer(-1);
				LogUtil.info("InfraLedRunnable", "OpenInfraLed begin");
				FosSdkJNI.OpenInfraLed(handle, 1500, infared);
				LogUtil.info("InfraLedRunnable", "OpenInfraLed end , result =  " + infared);
				message.what = infared;
			} else {
				message.what = ret;
			}
			break;
		case CLOSE:
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig MANUEL begin");
			ret = FosSdkJNI.SetInfraLedConfig(handle, 1500, RecordMode.MANUEL.ordinal());
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig MANUEL end , result = " + ret);
			message.arg1 = 10132;
			if (ret == 0) {
				Integer infared = new Integer(-1);
				LogUtil.info("InfraLedRunnable", "CloseInfraLed begin");
				FosSdkJNI.CloseInfraLed(handle, 1500, infared);
				LogUtil.info("InfraLedRunnable", "CloseInfraLed end , result =  " + infared);
				message.what = infared;
			} else {
				message.what = ret;
			}
			break;
		case AUTO:
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig AUTO begin");
			ret = FosSdkJNI.SetInfraLedConfig(handle, 1500, RecordMode.AUTO.ordinal());
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig AUTO end , result = " + ret);

			message.what = ret;
			message.arg1 = 10134;
			message.arg2 = RecordMode.AUTO.ordinal();
			break;
		case SCHEDULE:
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig SCHEDULE begin");
			ret = FosSdkJNI.SetInfraLedConfig(handle, 1500, RecordMode.SCHEDULE.ordinal());
			LogUtil.info("InfraLedRunnable", "SetInfraLedConfig SCHEDULE end , result = " + ret);
			message.what = ret;
			message.arg1 = 10136;
			message.arg2 = RecordMode.SCHEDULE.ordinal();
			break;
		// Any other mode sends the message with what and arg1 left at the 0 that Message.obtain
		// gives.
		default:
			break;
		}
		sendResult(message);
	}

	private void sendResult(Message message) {
		if (handler != null && message != null) {
			handler.sendMessage(message);
		}
	}

}

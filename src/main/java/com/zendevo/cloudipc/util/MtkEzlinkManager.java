/*
 * Coordinates putting a camera onto Wi-Fi. After setCredentials, start launches a broadcast thread
 * and a discovery thread that both read and write this object's package-private fields. The
 * running flag governs the broadcast task and active governs discovery. Both flags are volatile,
 * so the workers see changes made by cancel or stopDiscovery on another thread.
 */
package com.zendevo.cloudipc.util;

import android.content.Context;
import android.os.Handler;

import com.daltavia.sdk.FosDiscovery_Node;
import com.zendevo.cloudipc.helper.LogUtil;

public class MtkEzlinkManager {
	
	String wifiSsid, wifiPassword, uid;
	Context context;
	Handler handler;
	volatile boolean running =false;
	private final int timeoutMs = 2 * 60 * 1000;
	byte  pskType = -1;
	
	public MtkEzlinkManager(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	public void setCredentials(String uid, String wifiSsid, String wifiPassword, byte pskType) {
		this.uid = uid;
		this.wifiSsid = wifiSsid;
		this.wifiPassword = wifiPassword;
		this.pskType = pskType;
		LogUtil.debug("MtkEZlinkManage", "uid = "+uid+" , Wi-Fi ssid = "+wifiSsid+" , Wi-Fi pwd = ******"+" , pskType = "+pskType);
	}
	
	Thread smartConnectThread = null;
	private Runnable smartConnectTask = new SmartConnectTask(this);
		

	Thread discoveryThread = null;
	FosDiscovery_Node discoveredNode = null;
	volatile boolean active = true;
	private Runnable discoveryTask = new DiscoveryTask(this);

	public void start() {
		// A second start while discoveryThread is still set does nothing.
		if (discoveryThread == null) {
			running = true;
			smartConnectThread = new Thread(smartConnectTask);
			smartConnectThread.start();

			discoveryThread = new Thread(discoveryTask);
			discoveryThread.start();
		}
	}
	
	public void stopDiscovery() {
		active = false;
		discoveryThread = null;
	}

	public void cancel() {
		active = false;
		running = false;
		discoveryThread = null;
	}
}

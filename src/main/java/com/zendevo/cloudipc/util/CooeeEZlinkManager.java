package com.zendevo.cloudipc.util;

import android.content.Context;
import android.os.Handler;

import com.daltavia.sdk.FosDiscovery_Node;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * The "Cooee" variant of MtkEzlinkManager: one thread broadcasts the Wi-Fi name and password,
 * another searches the LAN for the camera's uid. The handler gets 1624 when the camera is found,
 * 1625 on timeout and 99999 when the search is stopped. running stops the broadcast and active the
 * search.
 */
public class CooeeEZlinkManager {

	String wifiSsid, wifiPassword, uid;
	Handler handler;
	volatile boolean running = false;

	public CooeeEZlinkManager(Context context, Handler handler) {
		this.handler = handler;
	}

	/**
	 * Must be called before start, since both tasks read these fields when they run.
	 */
	public void setCredentials(String uid, String wifiSsid, String wifiPassword) {
		this.uid = uid;
		this.wifiSsid = wifiSsid;
		this.wifiPassword = wifiPassword;
		LogUtil.debug("CooeeEZlinkManage", "uid = " + uid + " , Wi-Fi ssid = " + wifiSsid + " , Wi-Fi pwd = ******");
	}

	Thread broadcastThread = null;
	private Runnable broadcastTask = new CooeeBroadcastTask(this);

	Thread discoveryThread = null;
	FosDiscovery_Node discoveredNode = null;
	volatile boolean active = true;
	private Runnable discoveryTask = new CooeeDiscoveryTask(this);

	public void start() {
		if (discoveryThread == null) {
			running = true;
			active = true;
			broadcastThread = new Thread(broadcastTask);
			broadcastThread.start();

			discoveryThread = new Thread(discoveryTask);
			discoveryThread.start();
		}
	}

	/**
	 * Stops the search; its task then clears running, so the broadcast stops too.
	 */
	public void stopSearch() {
		active = false;
		discoveryThread = null;
	}

	public void stopAll() {
		active = false;
		running = false;
		discoveryThread = null;
	}
}

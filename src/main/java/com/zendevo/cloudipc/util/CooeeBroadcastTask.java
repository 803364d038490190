package com.zendevo.cloudipc.util;

import android.os.SystemClock;

import com.cooee.Cooee;

/**
 * Repeats the Cooee broadcast of the Wi-Fi name and password every 200 ms while the manager runs.
 */
class CooeeBroadcastTask implements Runnable {
	final CooeeEZlinkManager manager;

	CooeeBroadcastTask(CooeeEZlinkManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (manager.running) {
			Cooee.send(manager.wifiSsid, manager.wifiPassword);
			SystemClock.sleep(200);
		}
		manager.broadcastThread = null;
	}
}

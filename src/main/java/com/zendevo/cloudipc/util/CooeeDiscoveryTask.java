package com.zendevo.cloudipc.util;

import android.os.SystemClock;

import com.daltavia.sdk.FosSdkJNI;

/**
 * Looks for the camera's uid on the LAN every 2 s for up to two minutes, then stops the broadcast
 * and reports 1624 (found), 1625 (timeout) or 99999 (stopped).
 */
class CooeeDiscoveryTask implements Runnable {
	final CooeeEZlinkManager manager;

	CooeeDiscoveryTask(CooeeEZlinkManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.discoveredNode = null;
		long timeStart = System.currentTimeMillis();
		long timeCurrent = System.currentTimeMillis();
		FosSdkJNI.RestartDiscovery();
		while (manager.active && manager.discoveredNode == null
				&& (timeCurrent - timeStart) < 2 * 60 * 1000) {
			manager.discoveredNode = CommonUtils.discoverNode(manager.uid);
			SystemClock.sleep(2000);
			timeCurrent = System.currentTimeMillis();
		}
		manager.running = false;
		if (manager.active) {
			if (manager.discoveredNode != null) {
				if (manager.handler != null)
					manager.handler.sendEmptyMessage(1624);
			} else {
				if (manager.handler != null)
					manager.handler.sendEmptyMessage(1625);
			}
		} else {
			if (manager.handler != null)
				manager.handler.sendEmptyMessage(99999);
		}
	}
}

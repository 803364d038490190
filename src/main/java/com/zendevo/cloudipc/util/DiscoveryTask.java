/*
 * Restarts SDK discovery, then polls for the manager's camera uid every 2 seconds for up to two
 * minutes. It stops early when a node is found or the manager goes inactive. It then writes its
 * results into the manager's shared fields and reports through the manager's handler.
 */
package com.zendevo.cloudipc.util;

import android.os.SystemClock;

import com.daltavia.sdk.FosSdkJNI;

class DiscoveryTask implements Runnable {
	final MtkEzlinkManager manager;

	DiscoveryTask(MtkEzlinkManager manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		// Cleared first so that a node left from an earlier run cannot end the loop at once.
		manager.discoveredNode = null;
		long timeStart = System.currentTimeMillis();
		long timeCurrent = System.currentTimeMillis();
		FosSdkJNI.RestartDiscovery();
		// Poll for the camera for up to two minutes
		while (manager.active && manager.discoveredNode == null
				&& (timeCurrent - timeStart) < 2 * 60 * 1000) {
			manager.discoveredNode = CommonUtils.discoverNode(manager.uid);
			SystemClock.sleep(2000);
			timeCurrent = System.currentTimeMillis();
		}
		manager.running = false;
		manager.smartConnectThread = null;
		// Inactive takes priority, so a cancelled run sends 99999 even if a node was found.
		if (manager.active) {
			if (manager.discoveredNode != null) {
				if (manager.handler != null)
					manager.handler.sendEmptyMessage(1620);
			} else {
				if (manager.handler != null)
					manager.handler.sendEmptyMessage(1621);
			}
		} else {
			if (manager.handler != null)
				manager.handler.sendEmptyMessage(99999);
		}
		
	}

}

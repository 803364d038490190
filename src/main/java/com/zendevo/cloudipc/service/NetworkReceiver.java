/*
 * On each connectivity broadcast it asks the connectivity service for the active network and logs
 * its type name, or logs a disconnect when there is none or it is not connected.
 */
package com.zendevo.cloudipc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendevo.cloudipc.helper.LogUtil;

/**
 * NetworkStateService's connectivity watcher: logs each change of the phone's network.
 */
class NetworkReceiver extends BroadcastReceiver {

	/**
	 * The service argument is not kept.
	 */
	NetworkReceiver(NetworkStateService service) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered to this receiver are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				LogUtil.debug("NetworkStateService", "network connected: " + info.getTypeName());
			} else {
				LogUtil.debug("NetworkStateService", "network disconnected");
			}
		}
	}
}

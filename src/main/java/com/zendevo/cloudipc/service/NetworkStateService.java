/*
 * Keeps a NetworkReceiver registered for connectivity-change broadcasts for as long as the service
 * lives. It registers the receiver in onCreate and unregisters it in onDestroy. onBind returns
 * null, so the service can only be started, not bound. onStartCommand only logs and then returns
 * the framework default.
 */
package com.zendevo.cloudipc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.zendevo.cloudipc.helper.LogUtil;

/**
 * 网络状况监测服务
 *
 */
public class NetworkStateService extends Service {
	/**
	 * Created together with the service, so onDestroy unregisters the same instance that onCreate
	 * registered.
	 */
	private BroadcastReceiver networkReceiver =new NetworkReceiver(this);
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.debug("NetworkStateService", "onBind");
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.debug("NetworkStateService", "onCreate");
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.debug("NetworkStateService", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(networkReceiver);
		super.onDestroy();
		LogUtil.debug("NetworkStateService", "onDestory");
	}
}

/*
 * Splash screen. When the user is remembered, it loads the saved cameras and starts one login task
 * per camera on a thread pool. It also records the screen size in AppState, then runs
 * LoadRedirectTask after 3000 ms. Every key is swallowed while it waits.
 */
package com.zendevo.cloudipc.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.LoginRunnable;
import com.zendevo.cloudipc.util.ThreadPoolManager;
import com.ipc.ipcamera.thom.R;

/**
 * 加载界面进行自动登录
 * 
 */
public class LoadActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Device loading runs before the layout is set; the per-camera logins continue on pool
		// threads while the splash is shown.
		this.loadDevices(); // 加载设备列表
		
		setContentView(R.layout.loadactivity);
		
		int[] params = DeviceInfo.getScreenSize(this);
		AppState.screenWidth = params[0];
		AppState.screenHeight = params[1];
		
		// 开启定时器
		new Handler().postDelayed(new LoadRedirectTask(LoadActivity.this), 3000);
	}

	private void loadDevices() {
		UserSession session = UserSession.getInstance();
		ThreadPoolManager threadPool = new ThreadPoolManager();
		// Without remember-me, AppState.eventList is left as it was and no camera login starts.
		if (session.isRememberMe()) {
			AppState.eventList = CameraDb.queryCameras(this, session.getUserId());
			for (Camera camera : AppState.eventList) {
				// Each camera gets its own LoginRunnable with arguments 1 and null; a new
				// ThreadPoolManager is created on each call.
				LoginRunnable when = new LoginRunnable(camera, 1, null);
				threadPool.execute(when);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, is consumed, so the splash cannot be left before the redirect.
		return true;
	}

}

/*
 * Checks the current camera's handle state and, when it reads online (2), marks the camera online.
 * It then either applies the switch settings or tells the setting fragment's handler whether HDR
 * is supported. Any other state, or an HDR value of -1, waits 200 ms and starts a new LoginThread
 * that reports to the same handler.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.helper.LogUtil;

class CameraStateChecker implements Runnable {

	final CameraSettingFragment fragment;
	
	CameraStateChecker(CameraSettingFragment fragmentRef) {
		this.fragment = fragmentRef;
	}

	@Override
	public void run() {
		int state = AppState.currentCameraInfo.checkHandle();
		LogUtil.debug("CameraSetting", "state== " + state);
		if (state == 2) {
			AppState.currentCameraInfo.setOnline(true);
			LogUtil.debug("CameraSetting", "设备在线");
			// While switchReady is false the switch settings are applied and no HDR message is
			// sent. Once it is true, the HDR value picks message 1673 (no HDR) or 1672 (HDR).
			if (fragment.switchReady == false) {
				fragment.applySwitchConfig();
			} else {
				// A value other than 0, 1 or -1 sends no message and starts no login.
				if (AppState.currentCameraInfo.getAlarmHandle() == 0) {
					LogUtil.debug("CameraSetting", "设备在线  不支持hdr");
					// 不支持HDR
					fragment.handler.sendEmptyMessage(1673);
				} else if (AppState.currentCameraInfo.getAlarmHandle() == 1) {
					LogUtil.debug("CameraSetting", "设备在线  支持hdr");
					// 支持HDR
					fragment.handler.sendEmptyMessage(1672);
				} else if (AppState.currentCameraInfo.getAlarmHandle() == -1) {
					LogUtil.debug("CameraSetting", "设备在线  hdr为 -1");
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					new LoginThread(AppState.currentCameraInfo, 1, fragment.handler).start();
				}
			}
		} else {
			// The 200 ms pause comes before the login retry; an interruption only prints its trace
			// and the login still starts.
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			new LoginThread(AppState.currentCameraInfo, 1, fragment.handler).start();
		}
	}
}

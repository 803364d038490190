/*
 * Handles the camera setting screen's messages after the SafeHandler base has passed each one to
 * its MessageListener. It acts on device removal success or failure, the login-expired codes, and
 * the HDR support answer posted by CameraStateChecker. The weakly held fragment is checked first,
 * so nothing runs once it is collected. The HDR cases then write to the separately held fragment
 * field.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.extend.LogoutRunnable;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.MainActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class SettingHandler extends SafeHandler {
	
	final CameraSettingFragment fragment;
	private WeakReference fragmentRef;
	
	public SettingHandler(CameraSettingFragment fragmentRef,
			MessageListener ml, CameraSettingFragment fragment) {
		super(ml);
		this.fragment = fragmentRef;
		this.fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		// Any exception from a case is caught and dropped, which ends handling of that message
		// with the remaining steps skipped.
		try {
			// A collected fragment drops the message entirely, including the base class handling.
			CameraSettingFragment act = (CameraSettingFragment) fragmentRef.get();
			if (act != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 删除设备成功
				case 1243:
					if (act.deleteDialog != null) {
						act.deleteDialog.dismiss();
					}
					// 注销登录
					new Thread(new LogoutRunnable(AppState.currentCameraInfo)).start();
					// Logout runs on its own thread while the camera is removed from the list
					// straight away.
					AppState.cameraList.remove(AppState.currentCameraInfo);
					act.hideProgress(0, 0);
					//设备删除后，清楚所有报警缓存消息
					if (AppState.selectedCameraInfo != null && AppState.currentCameraInfo != null 
							&& AppState.selectedCameraInfo.getDeviceId().equals(AppState.currentCameraInfo.getDeviceId())
							&& CommonUtils.notificationManager != null) {
						// Notifications are cleared only when the removed camera is also the
						// selected one.
						CommonUtils.notificationManager.cancelAll();
					}
					CommonUtils.sendUpdatePushBroadcast(act.getActivity().getApplicationContext());
					ActivityUtils.startActivity(act.getActivity(), MainActivity.class, true);
					break;
				// 删除设备失败
				case 1240:
				case 1244:
					act.hideProgress(R.string.s_err_remove_device, 0);
					break;
				// 登录失效
				case 1320:
				case 1321:
				case 1322:
				case 1323:
				case 1324:
				case 1325:
					act.hideProgress(0, 0);
					ToastUtil.showCentered(act.getActivity(), R.string.s_login_expired);
					// Session, push service and activity are all ended, so the user has to log in
					// again.
					UserSession.getInstance().clear(act.getActivity());
					CommonUtils.stopPushService();
					act.startActivity(new Intent().setClass(act.getActivity(), LoginActivity.class));
					act.getActivity().finish();
					break;
				//设备支持hdr
				case 1672:
					//已加载hdr过
					fragment.hdrLoaded = true;
					// The loaded flags record which details are known. A missing dev info or
					// product info submits a task to load it instead of setting talkLoaded or
					// nightlightLoaded.
					fragment.hdrToggle.setChecked(AppState.currentCameraInfo.isHdrOpen());
					if (AppState.currentCameraInfo.getDevInfo() == null) {
						CommonUtils.submitCurrentDevInfoTask();
					} else {
						fragment.talkLoaded = true;
					}
					if (AppState.currentCameraInfo.getProductInfo() == null) {
						CommonUtils.submitCurrentProductInfoTask();
					} else {
						fragment.nightlightLoaded = true;
					}
					fragment.resetHdrView();
					break;
				//设备不支持hdr
				case 1673:
					//已加载hdr过
					fragment.hdrLoaded = true;
					if (AppState.currentCameraInfo.getDevInfo() == null) {
						CommonUtils.submitCurrentDevInfoTask();
					} else {
						fragment.talkLoaded = true;
					}
					if (AppState.currentCameraInfo.getProductInfo() == null) {
						CommonUtils.submitCurrentProductInfoTask();
					} else {
						fragment.nightlightLoaded = true;
					}
					// Unlike the HDR-supported case, this one ends loading here and hides the HDR
					// row and its divider where those views are present.
					fragment.finishLoading();
					if (fragment.hdrLine != null) {
						fragment.hdrLine.setVisibility(View.GONE);
					}
					if (fragment.hdrLayout != null) {
						fragment.hdrLayout.setVisibility(View.GONE);
					}
					break;
				}
			}
		}catch(Exception e) {
			
		}
	}
}

/*
 * Handler that turns message codes into changes on the firmware upgrade screen. Its branches
 * either end the loading with a check-failure message, show the old-version message, clear an
 * expired user session, open the login screen, record the upgrade command result, or show a found
 * update. It holds the fragment weakly and drops any message that arrives after the fragment is
 * gone. Most branches also return early once the fragment has stopped loading.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.daltavia.sdk.DevInfo;
import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.ipc.ipcamera.thom.R;

import lib.json.FirmwareCheckResult;

import java.lang.ref.WeakReference;

class SettingsHandler extends SafeHandler {
	/**
	 * Weak, so a pending message does not keep a discarded fragment in memory.
	 */
	private WeakReference fragmentRef;

	SettingsHandler(MessageListener listener, FirmwareUpgradeFragment fragment) {
		super(listener);
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		// The base SafeHandler handling runs first, for every message, even when the fragment is
		// gone.
		super.handleMessage(msg);
		FirmwareUpgradeFragment fragment = (FirmwareUpgradeFragment) fragmentRef
				.get();
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
		// These failure codes matter only while loading, and the message is shown only if the
		// loading dialog exists.
		case 1240:
		case 1244:
		case 1248:
		case 1256:
		case 1270:
		case 1295:
		case 1322:
			if (!fragment.loading) {
				return;
			}
			if (fragment.loadingDialog != null) {
				fragment.finishLoading(R.string.s_firmware_check_fail);
			}
			return;
		// These codes end the loading and show the old-version message when an activity is still
		// attached. They also call showUpgradeState(false) and hide the congratulations view.
		case 1293:
		case 1294:
			if (!fragment.loading) {
				return;
			}
			fragment.finishLoading(0);
			if (fragment.getActivity() != null) {
				fragment.showMessage(
						fragment.getActivity().getResources()
								.getString(R.string.s_firmware_old_version),
						false);
			}
			fragment.showUpgradeState(false);
			fragment.congratulationsView.setVisibility(View.GONE);
			return;
		// This branch also needs an open loading dialog. The session is cleared and the push
		// service stopped at once, while the dialog shows the expired message for 2000 ms before
		// message 1623 follows.
		case 1320:
		case 1321:
		case 1323:
		case 1324:
		case 1325:
			if ((!fragment.loading) || (fragment.loadingDialog == null)) {
				return;
			}
			fragment.loadingDialog.showConnectResult(false,
					R.string.s_login_expired);
			UserSession.getInstance().clear(fragment.getActivity());
			CommonUtils.stopPushService();

			fragment.upgradeHandler.sendEmptyMessageDelayed(1623, 2000L);
			return;
		// Runs even when not loading, and reports through a toast instead of the dialog.
		case 1390:
			fragment.finishLoading(0);

			ToastUtil.show(fragment.getActivity(), R.string.fs_system_upgrade);
			return;
		// Opens LoginActivity and finishes the host activity, so the fragment must still be
		// attached to an activity.
		case 1623:
			fragment.finishLoading(0);
			fragment.startActivity(new Intent().setClass(fragment.getActivity(),
					LoginActivity.class));
			fragment.getActivity().finish();
			return;
		// Result from UpgradeCgiTask: arg1 is the CGI return value, where 0 takes the success
		// path, and arg2 is the plant number given to the task.
		case 10223:
			int ret = msg.arg1;
			int plantNO = msg.arg2;

			if (ret == 0) {
				LogUtil.info("FirmwareUpgrade", "固件升级cgi执行返回成功");
				LogUtil.info("FirmwareUpgrade", "plantNO：" + plantNO);
				// On success the button is disabled and the camera is marked uninitialised with
				// its device info cleared; only plant number 9 also shows the upgrading warning.
				fragment.upgradeButton.setEnabled(false);
				if (plantNO == 9) {
					fragment.warningView.setVisibility(View.VISIBLE);
					fragment.warningView.setText(R.string.s_firmware_upgrading);
				}
				if (fragment.camera != null) {
					fragment.camera.setInitialized(false);
					fragment.camera.setAutoUpdate(true);
					fragment.camera.setDevInfo((DevInfo) null);
					fragment.camera.setBound(true);
				}
			} else {
				LogUtil.info("FirmwareUpgrade", "固件升级cgi执行返回失败");
				// On failure the camera stays initialised and unbound, and the upgrade button
				// keeps its state.
				if (fragment.camera != null) {
					fragment.camera.setInitialized(true);
					fragment.camera.setAutoUpdate(true);
					fragment.camera.setBound(false);
				}
			}
			return;
		// 1720 here and 1292 below are handled the same way: they end the loading and call
		// showUpgradeState(false).
		case 1720:
			if (!fragment.loading) {
				return;
			}

			fragment.finishLoading(0);
			fragment.showUpgradeState(false);
			return;
		case 1721:
			if (!fragment.loading) {
				return;
			}

			FirmwareCheckResult result1 = (FirmwareCheckResult) msg.obj;
			// arg2 is passed on to startUpgrade when reconnecting.
			int no = msg.arg2;
			FirmwareUpdateInfo[] array = fragment.parseUpgradeInfo(result1);
			FirmwareUpdateInfo info = null;
			// Only the first parsed entry is used; a null array or a null first entry is treated
			// as no update.
			if(array != null){
				info = array[0];
			}
			if ((array != null) && (info != null)) {
				String newFm = fragment.getResources().getString(
						R.string.s_firmware_updated_version);
				String new_version = newFm + info.version;
				fragment.newVersionView.setText(new_version);

				fragment.descView.setText(info.note);

				fragment.showUpgradeState(true);

				// While reconnecting, the upgrade starts straight away with this entry. The flag
				// is then cleared so that a later 1721 message does not start it again.
				if (fragment.reconnecting) {
					fragment.startUpgrade(info, no);
					fragment.reconnecting = false;
				}

			} else {
                fragment.finishLoading(R.string.s_firmware_latest_version);
            }

			fragment.finishLoading(0);
			return;
		case 1292:
			if (!fragment.loading) {
				return;
			}
			fragment.finishLoading(0);
			fragment.showUpgradeState(false);

			return;
		default:
			break;
		}
		return;
	}
}

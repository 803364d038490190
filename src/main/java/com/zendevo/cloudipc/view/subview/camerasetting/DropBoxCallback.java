/*
 * Login success (10005) either loads the config or saves it, depending on fragment.state, while
 * each login failure logs out and shows the section off. Message 10209 delivers the read config
 * and 10210 the save result. The token messages form a chain: an SD card path success (10241)
 * submits the stored token with setRecordPath, and a token success (10240) fetches the config
 * again.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.CloudConfig;
import com.ipc.ipcamera.thom.R;

/**
 * Receives results of DropBoxSettingFragment's tasks. Updates the shared static enabled flag and
 * cloudConfig.isEnable.
 */
class DropBoxCallback extends MessageCallback{

	final DropBoxSettingFragment fragment;
	
	DropBoxCallback(DropBoxSettingFragment fragmentRef) {
		this.fragment = fragmentRef;
	}
	
	/**
	 * While state is still 0 the config was never loaded, so enabled keeps the value it already
	 * had.
	 */
	private void restoreSwitchAfterLoginFail() {
		// Each login failure below shows the section as off, so enabled reads off too; the next
		// tap then flips from what the screen shows.
		if (fragment.state != 0) {
			DropBoxSettingFragment.enabled = false;
		}
	}
	
	@Override
	public void onMsg10005Succ(Message msg) {
		// State 0 means the config was never read, so a fresh login loads it. Otherwise the login
		// can follow a switch tap made while disconnected, which already flipped the config, so it
		// is saved.
		if (fragment.state == 0) {
			fragment.fetchDropBoxInfo(false);
		} else {
			fragment.saveDropBoxConfig();
		}
	}
	
	@Override
	public void onMsg10005Code2(Message msg) {
		// Each login failure clears the login state, reports its reason and shows the section as
		// off, and enabled with it once the config is loaded.
		AppState.currentCameraInfo.logout();
		restoreSwitchAfterLoginFail();
		fragment.showResult(false, R.string.s_err_userorpwd);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(false, null);
		}
	}
	
	@Override
	public void onMsg10005Code3(Message msg) {
		AppState.currentCameraInfo.logout();
		restoreSwitchAfterLoginFail();
		fragment.showResult(false, R.string.s_exceed_max_user);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(false, null);
		}
	}
	
	@Override
	public void onMsg10005Code4(Message msg) {
		AppState.currentCameraInfo.logout();
		restoreSwitchAfterLoginFail();
		fragment.showResult(false, R.string.bdc_no_permission);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(false, null);
		}
	}
	
	@Override
	public void onMsg10005Code10(Message msg) {
		AppState.currentCameraInfo.logout();
		restoreSwitchAfterLoginFail();
		fragment.showResult(false, R.string.s_camera_outline);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(false, null);
		}
	}
	
	@Override
	public void onMsg10005Code11(Message msg) {
		AppState.currentCameraInfo.logout();
		restoreSwitchAfterLoginFail();
		fragment.showResult(false, R.string.s_err_login_refused);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(false, null);
		}
	}
	
	@Override
	public void onMsg10005Code267386880(Message msg) {
		AppState.currentCameraInfo.logout();
		restoreSwitchAfterLoginFail();
		fragment.showResult(false, R.string.s_login_timeout);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(false, null);
		}
	}
	
	@Override
	public void onMsg10005Fail(Message msg) {
		AppState.currentCameraInfo.logout();
		restoreSwitchAfterLoginFail();
		fragment.showResult(false, R.string.s_login_fail);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(false, null);
		}
	}
	
	@Override
	public void onMsg10210Fail(Message msg) {
		// Restoring assumes the tap flipped enabled before saving. For example, a tap that set
		// enabled true and isEnable 1 is returned to false and 0. The switch, the config and the
		// shown section are rolled back together so they agree.
		fragment.showResult(false, R.string.s_dropbox_set_failed);
		// DropBox存储设置失败，恢复开关状态
		DropBoxSettingFragment.enabled = !DropBoxSettingFragment.enabled;
		fragment.switchButton.setChecked(DropBoxSettingFragment.enabled);
		AppState.cloudConfig.isEnable = DropBoxSettingFragment.enabled ? 1 : 0;
		if (fragment.isAdded()) {
			fragment.showCloudConfig(DropBoxSettingFragment.enabled, AppState.cloudConfig);
		}
	}
	
	@Override
	public void onMsg10210Succ(Message msg) {
		fragment.updateLoadingProgress(0);
		// On success the switch's current checked state becomes the saved value.
		DropBoxSettingFragment.enabled = fragment.switchButton.isChecked();
		if (fragment.isAdded()) {
			fragment.showCloudConfig(DropBoxSettingFragment.enabled, AppState.cloudConfig);
		}
	}
	
	@Override
	public void onMsg10209Fail(Message msg) {
		fragment.showResult(false, R.string.dropbox_info_get_failed);
		// 从Camera中获取DropBox结果失败，将开关初始化为关闭状态
		DropBoxSettingFragment.enabled = false;
		fragment.switchButton.setChecked(DropBoxSettingFragment.enabled);
		if (fragment.isAdded()) {
			fragment.showCloudConfig(DropBoxSettingFragment.enabled, null);
		}
	}
	
	@Override
	public void onMsg10209Succ(Message msg) {
		fragment.updateLoadingProgress(0);
		// msg.obj carries the CloudConfig read from the camera; a null one is treated like a
		// failed read and shows the section off.
		CloudConfig cloudConfig = (CloudConfig) msg.obj;
		if (cloudConfig != null) {
			DropBoxSettingFragment.enabled = cloudConfig.isEnable == 1;
			LogUtil.info(fragment.tag, "onGetCloudConfigSucc---cloudConfig.quota---> "+ cloudConfig.quota);
			LogUtil.info(fragment.tag, "onGetCloudConfigSucc---cloudConfig.used---> " + cloudConfig.used);
			if (fragment.isAdded()) {
				fragment.showCloudConfig(DropBoxSettingFragment.enabled, cloudConfig);
			}
			// state becomes 1 only here, which lets later switch taps toggle and save instead of
			// fetching again.
			fragment.state = 1;
		} else {
			DropBoxSettingFragment.enabled = false;
			fragment.switchButton.setChecked(DropBoxSettingFragment.enabled);
			if (fragment.isAdded()) {
				fragment.showCloudConfig(DropBoxSettingFragment.enabled, null);
			}
		}
	}
	
	@Override
	public void onMsg10241Succ(Message msg) {
		LogUtil.info(fragment.tag, "onSetSDCardRecordPathSucc");
		// AppState.cloudConfig.code holds the cached token that the fragment stored before
		// starting the SD card path task.
		fragment.setRecordPath(AppState.cloudConfig.code);
	}
	
	@Override
	public void onMsg10241Fail(Message msg) {
		LogUtil.info(fragment.tag, "onSetSDCardRecordPathFail");
		// arg2 carries the error code that showErrorResult turns into an SD card or authorisation
		// message.
		fragment.showErrorResult(msg.arg2);
	}
	
	@Override
	public void onMsg10240Succ(Message msg) {
		LogUtil.info(fragment.tag, "onSetDropboxTokenQuatoServerSucc");
		fragment.showResult(true, R.string.dropbox_auth_success);
		// A quota of 0 fetches with isNeedSleep true; a null config or a non-zero quota fetches
		// without it.
		if (AppState.cloudConfig != null && AppState.cloudConfig.quota == 0) {
			fragment.fetchDropBoxInfo(true);
		} else {
			fragment.fetchDropBoxInfo(false);
		}
	}
	
	@Override
	public void onMsg10240Fail(Message msg) {
		LogUtil.info(fragment.tag, "onSetDropboxTokenQuatoServerFail");
		fragment.showResult(false, R.string.dropbox_auth_fail);
	}
	
}

/*
 * Callback that drives the firmware screen's loading sequence from message results. A successful
 * 10005 result queries device info. A successful 10126 result then either submits a product-info
 * task or looks up product info by model and starts the firmware check. Every failure ends the
 * loading with its own error string, and most failures also log the camera out. It reads and
 * writes the fragment's camera, its loading flag and its current-version view directly.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.command.ProductModels;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

class FirmwareHandler extends MessageCallback {
	final FirmwareUpgradeFragment fragment;

	FirmwareHandler(FirmwareUpgradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMsg10005Succ(Message msg) {
		// Device info is queried only while the screen is still loading and the camera holds a
		// positive login handle; otherwise the success is ignored.
		if (fragment.loading && this.fragment.camera.getLoginHandle() > 0) {
			this.fragment.queryDeviceInfo();
		}
	}

	@Override
	public void onMsg10005Code2(Message msg) {
		fragment.finishLoading(R.string.s_err_userorpwd);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10005Code3(Message msg) {
		fragment.finishLoading(R.string.s_exceed_max_user);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10005Code4(Message msg) {
		fragment.finishLoading(R.string.bdc_no_permission);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10005Code10(Message msg) {
		fragment.finishLoading(R.string.s_camera_outline);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10005Code11(Message msg) {
		fragment.finishLoading(R.string.s_err_login_refused);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10005Code267386880(Message msg) {
		fragment.finishLoading(R.string.s_login_timeout);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10005Fail(Message msg) {
		fragment.finishLoading(R.string.s_login_fail);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10126Fail(Message msg) {
		fragment.finishLoading(R.string.failed_get_device_info);
		fragment.camera.logout();
	}

	@Override
	public void onMsg10126Succ(Message msg) {
		DevInfo devInfo = (DevInfo) msg.obj;
		String oldVersion;
		if (devInfo != null) {
			// The firmware version is kept before the camera's device info is replaced, and it
			// chooses the branch below.
			oldVersion = devInfo.firmwareVer;
			this.fragment.camera.setDevInfo(devInfo);
			// The label text is the current-version prefix followed by the hardware and firmware
			// versions joined by an underscore.
			String currentVersion = this.fragment.getResources()
					.getString(R.string.s_firmware_current_version)
					+ devInfo.hardwareVer + "_" + devInfo.firmwareVer;
			this.fragment.currentVersionView.setText(currentVersion);
            if(oldVersion.matches("(\\d{2,}|[2-9])\\.\\d+\\.\\d+\\.\\d+(_[pP]\\d+)?")){
                CommonUtils.submitCameraProductInfoTask(this.fragment.camera);
            }else{
                // On the other branch, product info comes from ProductModels for this camera's
                // model, and the firmware check starts at once.
                String model = this.fragment.camera.getModel();
                ProductAllInfo productInfo = ProductModels.getProductInfo(model);
                this.fragment.camera.setProductInfo(productInfo);
                this.fragment.checkFirmwareUpdate();
            }

		} else {
			LogUtil.error("FirmwareUpgrade",
					"onGetDevInfoSucc,DevInfo is null.");
			fragment.finishLoading(R.string.failed_get_device_info);
		}
	}

	@Override
	public void onMsg10127Succ(Message msg) {
		// A null product info ends the loading with the device-info error but, unlike
		// onMsg10127Fail, does not log the camera out.
		ProductAllInfo productInfo = (ProductAllInfo) msg.obj;
		if (productInfo != null) {
			this.fragment.camera.setProductInfo(productInfo);
			this.fragment.checkFirmwareUpdate();
		} else {
			LogUtil.error("FirmwareUpgrade",
					"onGetProductAllInfoSucc,ProductAllInfo is null.");
			fragment.finishLoading(R.string.failed_get_device_info);
		}
	}

	@Override
	public void onMsg10127Fail(Message msg) {
		fragment.finishLoading(R.string.failed_get_device_info);
		fragment.camera.logout();
	}

	/**
	 * Re-runs the firmware check on its own, without logging in again or querying device info.
	 */
	public void onRefresh(Message msg) {
		this.fragment.checkFirmwareUpdate();
	}
}

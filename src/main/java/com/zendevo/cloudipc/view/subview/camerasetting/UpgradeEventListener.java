/*
 * Receives SDK event callbacks for the firmware screen and acts on only one of them,
 * onDataThirtyTwo, the online upgrade state. Each such event carries XML text with state, progress
 * and error tags. Error 0 picks a display step by state, and any non-zero error ends the flow with
 * a message dialog and re-enables the upgrade button. A 120-second netErrorTask timer is restarted
 * on every state event and removed on each terminal outcome, so a silent device triggers the
 * network-error toast.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.View;

import com.daltavia.sdk.FosEvet_Data;
import com.zendevo.cloudipc.callback.SdkDataListener;
import com.zendevo.cloudipc.helper.LogUtil;
import com.ipc.ipcamera.thom.R;

class UpgradeEventListener implements SdkDataListener {
	final FirmwareUpgradeFragment owner;

	UpgradeEventListener(FirmwareUpgradeFragment owner) {
		this.owner = owner;
	}

	/**
	 * Every callback from onDataOne to onDataThirtyOne has an empty body, so those events are
	 * ignored on this screen.
	 */
	@Override
	public void onDataOne(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwo(FosEvet_Data eventData) {

	}

	@Override
	public void onDataThree(FosEvet_Data eventData) {

	}

	@Override
	public void onDataFour(FosEvet_Data eventData) {

	}

	@Override
	public void onDataFive(FosEvet_Data eventData) {

	}

	@Override
	public void onDataSix(FosEvet_Data eventData) {

	}

	@Override
	public void onDataSeven(FosEvet_Data eventData) {

	}

	@Override
	public void onDataEight(FosEvet_Data eventData) {

	}

	@Override
	public void onDataNine(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataEleven(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwelve(FosEvet_Data eventData) {

	}

	@Override
	public void onDataThirteen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataFourteen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataFifteen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataSixteen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataSeventeen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataEighteen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataNineteen(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwenty(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentyOne(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentyTwo(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentyThree(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentyFour(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentyFive(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentySix(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentySeven(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentyEight(FosEvet_Data eventData) {

	}

	@Override
	public void onDataTwentyNine(FosEvet_Data eventData) {

	}

	@Override
	public void onDataThirty(FosEvet_Data eventData) {
	}

	@Override
	public void onDataThirtyOne(FosEvet_Data eventData) {

	}

	@Override
	public void onDataThirtyTwo(FosEvet_Data data) {
		// 当收到这个消息时，开启一个定时器，如果得不到下一条消息，则视网络断开
		owner.upgradeHandler.removeCallbacks(owner.netErrorTask);
		// Removing before posting keeps at most one pending timeout. The toast appears only after
		// 120 000 ms with no further state event.
		owner.upgradeHandler.postDelayed(owner.netErrorTask, 120 * 1000);
		// The button stays disabled while an upgrade runs, and only the error branches enable it
		// again.
		owner.upgradeButton.setEnabled(false);
		
		// The payload bytes are decoded with the platform default charset.
		String xmlString = new String(data.data);
		// Logs the raw XML. Each value below is the text between the first opening and closing
		// tag. For example, <state>1</state><progress>42</progress><error>0</error> gives state 1,
		// progress 42 and error 0.
		LogUtil.error("FirmwareUpgrade", "onCGIOnlineUpgradeState=" + xmlString);
		// 状态
		String state = xmlString.substring(xmlString.indexOf("<state>") + "<state>".length(),
				xmlString.indexOf("</state>"));
		// 进度
		String progress = xmlString.substring(xmlString.indexOf("<progress>") + "<progress>".length(),
				xmlString.indexOf("</progress>"));
		// 错误
		String error = xmlString.substring(xmlString.indexOf("<error>") + "<error>".length(),
				xmlString.indexOf("</error>"));
		LogUtil.info("FirmwareUpgrade", "固件升级error=" + error);

		// Codes are compared as exact strings. A value such as " 0" or "00" therefore matches none
		// of them and falls to the unknown or undefined branch.
		if (error.equals("0")) {
			// 软件更新没有报错
			if (state.equals("0")) {
				// State 0 hides the progress views, shows the reboot tip and the warning, and
				// stops the timer. The upgrade button is left disabled.
				owner.tipView.setVisibility(View.VISIBLE);
				owner.tipView.setText(R.string.s_firmware_rebooting);
				owner.percentView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.GONE);
				owner.warningView.setVisibility(View.VISIBLE);
				// 此时已经升级完成准备重启，取消定时器
				owner.upgradeHandler.removeCallbacks(owner.netErrorTask);
			} else if (state.equals("1")) {
				owner.percentView.setVisibility(View.VISIBLE);
				owner.percentView.setText(progress + "%");
				owner.progressBar.setVisibility(View.VISIBLE);
				// A progress value that is not numeric is logged and the bar set to 0, while the
				// percent text still shows the raw string. For example, "42" shows 42% and sets
				// the bar to 42.
				int progressValue = 0;
				try {
					progressValue = Integer.parseInt(progress);
				} catch (Exception e) {
					LogUtil.error("FirmwareUpgrade", e.getMessage());
				}
				owner.progressBar.setProgress(progressValue);
				owner.tipView.setVisibility(View.VISIBLE);
				owner.tipView.setText(R.string.s_firmware_downloading);
			} else if (state.equals("2")) {
				// 正在校验
				owner.tipView.setVisibility(View.VISIBLE);
				// States 2 and 3 show the same checking tip and hide the progress views. The timer
				// keeps running for both.
				owner.tipView.setText(R.string.s_firmware_checking);
				owner.percentView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.GONE);
			} else if (state.equals("3")) {
				// 正在校验
				owner.tipView.setVisibility(View.VISIBLE);
				owner.tipView.setText(R.string.s_firmware_checking);
				owner.percentView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.GONE);
			} else {
				// An unrecognised state shows a failure dialog naming the raw state and stops the
				// timer. The upgrade button stays disabled.
				owner.showMessage("未知状态 " + "state=" + state, false);
				// 未知状态，取消定时器
				owner.upgradeHandler.removeCallbacks(owner.netErrorTask);
			}
		} else {
			// 软件更新发生错误
			if (error.equals("1")) {
				// 网络错误
				owner.tipView.setVisibility(View.GONE);
				owner.percentView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.GONE);
				// Errors 1, 2 and 255 each map to their own message, and any other non-zero code
				// uses the undefined-error text. Every error branch hides the progress views,
				// re-enables the button and stops the timer.
				owner.showMessage(owner.getActivity().getResources().getString(R.string.s_firmware_net_err), false);
				owner.upgradeButton.setEnabled(true);
				// 此时升级流程已经终止，取消定时器
				owner.upgradeHandler.removeCallbacks(owner.netErrorTask);
			} else if (error.equals("2")) {
				// 文件错误
				owner.tipView.setVisibility(View.GONE);
				owner.percentView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.GONE);
				owner.showMessage(owner.getActivity().getResources().getString(R.string.s_firmware_file_err), false);
				owner.upgradeButton.setEnabled(true);
				// 此时升级流程已经终止，取消定时器
				owner.upgradeHandler.removeCallbacks(owner.netErrorTask);
			} else if (error.equals("255")) {
				// 内部错误
				owner.tipView.setVisibility(View.GONE);
				owner.percentView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.GONE);
				owner.showMessage(owner.getActivity().getResources().getString(R.string.s_firmware_internal_err), false);
				owner.upgradeButton.setEnabled(true);
				// 此时升级流程已经终止，取消定时器
				owner.upgradeHandler.removeCallbacks(owner.netErrorTask);
			} else {
				owner.tipView.setVisibility(View.GONE);
				owner.percentView.setVisibility(View.GONE);
				owner.progressBar.setVisibility(View.GONE);
				owner.showMessage(owner.getActivity().getResources().getString(R.string.s_firmware_undefine_err), false);
				owner.upgradeButton.setEnabled(true);
				// 此时升级流程已经终止，取消定时器
				owner.upgradeHandler.removeCallbacks(owner.netErrorTask);
			}
		}
	}

}

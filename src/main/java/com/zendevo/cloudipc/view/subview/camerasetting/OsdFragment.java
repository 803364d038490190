/*
 * Reading and saving both go through one handler round trip. onResume registers the weak handler
 * as AppState.mainHandler and shows the progress dialog, then either reads the settings or logs in
 * first. OsdMessageCallback reacts to each result: it loads after a login and closes or updates
 * the dialog. A tap on a checkbox submits OsdSettingSaver, whose reply comes back through the same
 * handler. The dialog is created once and reused for every request.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

/**
 * The camera's on-screen display: time stamp, device name and temperature/humidity, each a
 * checkbox. The settings are read from the camera on resume (logging in first when the camera is
 * not connected) and each tap saves all three; results arrive through handler.
 */
public class OsdFragment extends BaseFragment implements View.OnClickListener {

	CheckBox timeStampCheckBox;
	CheckBox devNameCheckBox;
	CheckBox tempHumidCheckBox;

	private MessageCallback messageHandler = new OsdMessageCallback(this);
	/**
	 * Built with both the callback and this fragment; the login thread and both OSD tasks reply to
	 * this handler.
	 */
	private WeakOsdHandler handler = new WeakOsdHandler(this, messageHandler, this);

	private ConnectStatusDialog progressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.osd_setting, container, false);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.osd_setting);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		timeStampCheckBox = (CheckBox) layout.findViewById(R.id.cb_osd_time_stamp);
		devNameCheckBox = (CheckBox) layout.findViewById(R.id.cb_osd_dev_name);
		tempHumidCheckBox = (CheckBox) layout.findViewById(R.id.cb_osd_temp_humid);
		timeStampCheckBox.setOnClickListener(this);
		devNameCheckBox.setOnClickListener(this);
		tempHumidCheckBox.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader and saver reply through AppState.mainHandler.
		AppState.mainHandler = this.handler;
		// The dialog is shown before either branch, so the direct read and the login path both end
		// by closing or updating it through dismissProgress.
		showProgress(R.string.s_conncting);
		// When checkHandle returns 2 the read starts at once; any other value logs in first, and
		// the login's 10005 success then calls loadOsd.
		if (AppState.currentCameraInfo.checkHandle() == 2) {
			loadOsd();
		} else {
			new LoginThread(AppState.currentCameraInfo, 0x1, this.handler).start();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_navigate_left:
			// Back returns to the camera settings list by replacing this fragment in the detail
			// activity's container.
			replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
					R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
			break;
		case R.id.cb_osd_time_stamp:
		case R.id.cb_osd_dev_name:
		case R.id.cb_osd_temp_humid:
			// The checkbox has already toggled when onClick runs, so the save carries the new
			// state of the tapped box along with the other two.
			showProgress(R.string.s_conncting);
			AppState.threadPool.submit(new OsdSettingSaver(this));
			break;
		default:
			break;
		}
	}

	final void loadOsd() {
		// Runs on AppState.threadPool; its result arrives as 10231 through AppState.mainHandler.
		AppState.threadPool.submit(new OsdSettingLoader(this));
	}

	private void showProgress(int textResId) {
		// Created on the first request and reused, so repeated taps update one dialog instead of
		// stacking new ones.
		if (this.progressDialog == null) {
			this.progressDialog = new ConnectStatusDialog(getActivity(), false);
		}
		this.progressDialog.setOnKeyListener(new IgnoreKeyListener2(this));
		this.progressDialog.showLoading(textResId);
		this.progressDialog.show();
	}

	/**
	 * 0 closes the dialog; any other id shows that failure text in it.
	 */
	final void dismissProgress(int textResId) {
		// null means no request has shown the dialog yet, so there is nothing to close or update.
		if (this.progressDialog == null) {
			return;
		}
		if (textResId != 0) {
			// A failure keeps the dialog open and switches it to the result text instead of
			// closing it.
			this.progressDialog.showConnectResult(false, textResId);
		} else {
			this.progressDialog.dismiss();
		}
	}
}

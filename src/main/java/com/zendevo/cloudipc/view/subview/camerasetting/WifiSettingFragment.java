/*
 * Screen that shows the camera's current wifi and lists the networks the phone has scanned, for
 * the user to pick one. Once its activity exists, it installs its handler as AppState.mainHandler.
 * Each resume runs checkConnection, which either reads the camera's wifi config at once or first
 * starts a LoginThread whose 10005 reply WifiSettingCallback handles. Row taps go through
 * WifiItemClickListener, and connectWifi submits WifiConnectTask to the shared thread pool.
 * selectedNetwork, pwd and the view references are read and written directly by these package
 * classes.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.extend.WifiListAdapter;
import com.zendevo.cloudipc.network.NetworkUtils;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.util.List;

/**
 * Wifi设置的Fragment
 * 
 *
 */
public class WifiSettingFragment extends BaseFragment implements
		View.OnClickListener {

	private ListView wifiListView;
	private WifiListAdapter wifiAdapter;
	/**
	 * Password passed to WifiConnectTask; the empty default is what gets sent if nothing sets it.
	 */
	public String pwd = "";
	TextView ssidText;
	ImageView pwdIcon;
	ImageView strengthIcon;
	private RelativeLayout rightOkButton;

	/**
	 * Marks a connect to run after login; checkConnection (when already logged in) or the 10005
	 * success callback clears it and calls connectWifi.
	 */
	public boolean pendingConnect = false;
	ConnectStatusDialog waitDialog;

	/**
	 * checkConnection starts no new login while this is set; showWaitDialog and the 10005 success
	 * callback set it back to null.
	 */
	LoginThread connectThread = null;
	ScanResult selectedNetwork;

	/**
	 * Field initializers run top to bottom, so callback exists before handler is built from it and
	 * handler exists before the item listener reads it.
	 */
	private MessageCallback callback = new WifiSettingCallback(this);

	WifiSettingHandler handler = new WifiSettingHandler(callback, this);

	AdapterView.OnItemClickListener itemClickListener = new WifiItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wifisetting, container, false);
	}

	final void fetchWifiConfig() {
		AppState.threadPool.submit(new WifiConfigLoader(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Installs this fragment's handler as the app-wide AppState.mainHandler before the views
		// are set up.
		AppState.mainHandler = handler;

		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		TextView mTvTitle = (TextView) getActivity().findViewById(
				R.id.navigate_title);
		mTvTitle.setText(R.string.wifi_setting);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);

		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(
				this);

		rightOkButton = (RelativeLayout) getActivity().findViewById(
				R.id.btn_navigate_rightok);
		rightOkButton.setVisibility(View.GONE);

		ssidText = (TextView) getActivity().findViewById(R.id.wifi_ssid);
		pwdIcon = (ImageView) getActivity().findViewById(R.id.imgv_curr_pwd);
		strengthIcon = (ImageView) getActivity().findViewById(
				R.id.imgv_curr_strong);

		wifiListView = (ListView) getActivity().findViewById(R.id.lv_wifisetting);

		List<ScanResult> origins = NetworkUtils
				.getScanResults(getActivity());

		if (origins != null) {
			for (int i = 0; i < origins.size(); i++) {
				// Removing index i shifts the next item into i, and i-- makes the loop check it;
				// e.g. SSIDs ["", "", "A"] end as ["A"].
				if ("".equals(origins.get(i).SSID)) {
					origins.remove(i);
					i--;
				}
			}
		}

		wifiAdapter = new WifiListAdapter(getActivity().getApplicationContext(), origins);
		wifiListView.setAdapter(wifiAdapter);
		wifiListView.setOnItemClickListener(itemClickListener);

		if (AppState.currentCameraInfo != null) {
			SharedPreferences preference = getActivity()
					.getSharedPreferences("cloudipc",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			// Stores false under the camera's MAC in the "cloudipc" preferences; commit writes
			// synchronously before returning.
			editor.putBoolean(AppState.currentCameraInfo.getMac(), false);
			editor.commit();
		}
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the login check or config load starts on every resume,
		// including returns from the background.
		checkConnection();
		super.onResume();

		// The root view must be focusable in touch mode and hold focus to receive key events; that
		// is how WifiSettingBackKeyListener gets the back press.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new WifiSettingBackKeyListener(this));
	}

	final void connectWifi() {
		// With no network tapped yet there is nothing to connect to, so the user is asked to
		// choose one and no task is submitted.
		if (selectedNetwork == null) {
			ToastUtil.showCentered(getActivity(), R.string.s_choose_wifi);
			return;
		}
		AppState.threadPool.submit(new WifiConnectTask(this));
	}

	/**
	 * A checkHandle value of 2 is taken as logged in, and the config is read at once. Otherwise a
	 * LoginThread is started unless one is still set, and the method returns; the config load and
	 * any pending connect then wait for the 10005 success callback.
	 */
	final void checkConnection() {
		// 2: already logged in to the camera, otherwise log in first
		if (2 == AppState.currentCameraInfo.checkHandle())
			fetchWifiConfig();
		else {
			if (connectThread == null) {
				this.connectThread = new LoginThread(
						AppState.currentCameraInfo, -1, this.handler);
				this.connectThread.start();
				return;
			}
			return;
		}

		// Only reached when already logged in, so a deferred connect runs right away.
		if (pendingConnect) {
			pendingConnect = false;
			connectWifi();
		}

	}

	@Override
	public void onDestroy() {
		// Only this field is cleared; AppState.mainHandler still holds the handler set in
		// onActivityCreated.
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Cancels any visible toast before handling the click.
		ToastUtil.cancel();

		switch (v.getId()) {
		/**
		 * 点击返回 跳转到对camera参数进行设置的fragment
		 */
		case R.id.btn_navigate_left:
			replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),R.id.ll_mycameradetailfragmentactivity,
					new CameraSettingFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * address is a string resource id: 0 dismisses the status dialog, and any other value shows it
	 * with that failure text. connectThread is cleared first on every call, even when there is no
	 * activity.
	 */
	final void showWaitDialog(int address) {
		this.connectThread = null;
		if (getActivity() == null)
			return;

		if (waitDialog == null) {
			waitDialog = new ConnectStatusDialog(getActivity(), false);
		}

		// Each call attaches a new no-op key listener, so the dialog keeps its default key
		// handling.
		waitDialog.setOnKeyListener(new WifiDialogNoopKeyListener(this));

		if (address != 0) {
			// Showing a dialog for a finishing activity can fail because the window token is gone,
			// so showing is skipped then.
			if ((getActivity() == null) || (getActivity().isFinishing())) {
				return;
			}
			waitDialog.show();
			waitDialog.showConnectResult(false, address);
		} else {
			waitDialog.dismiss();
		}
	}

}

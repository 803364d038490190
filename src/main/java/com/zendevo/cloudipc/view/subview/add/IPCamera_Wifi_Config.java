/*
 * Collects the Wi-Fi network name and password a camera should join, for both the EZLINK and the
 * SCAN (QR code) setup flows, chosen by the wifi_type extra. On every resume, and again before
 * continuing, refreshWifiInfo reads the phone's current network, fills in its SSID and derives the
 * security type from a matching scan result, hiding the password field for open networks.
 * checkInput then validates the fields. onClick forwards SSID, password, security type and the
 * scanned UID either to the QR generator for SCAN or to IPCCamera_Add_Control.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.zendevo.cloudipc.network.NetworkUtils;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.PrefsUtils;
import com.ipc.ipcamera.thom.R;

import java.util.List;

/**
 * EZLINK,SCAN配置用的是该界面，由intent传递数据过来判断是哪一个配置 不同的配置type配置不同的数据内容
 */
public class IPCamera_Wifi_Config extends BaseActivityAdd implements OnClickListener {
	private CommonEditInputVisible ssidInput = null;
	private CommonEditInputVisible wifiPwdInput = null;

	/**
	 * Static, so the UID is shared by every instance and stays set after this activity is gone;
	 * each onCreate overwrites it from the uid_result extra.
	 */
	private static String uidResult;
	private int wifiType;
	private String encryptionType;
	/**
	 * -1 means the security type is unknown because no scan result matched the SSID;
	 * refreshWifiInfo sets 0 to 4 otherwise.
	 */
	private byte pwdType = -1;

	private boolean active = true;
	private boolean resumed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);// 透明
		setContentView(R.layout.ipcamera_qr);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initViews();
		Intent intent = getIntent();
		wifiType = intent.getIntExtra("wifi_type", ConnectionType.EZlink.ordinal());
		uidResult = intent.getStringExtra("uid_result");

		// A missing UID only shows a toast; the screen stays open and the UID is simply not
		// forwarded later.
		if (TextUtils.isEmpty(uidResult)) {
			ToastUtil.showCentered(this, R.string.s_uid_blank);
		}
		AppState.addFlowActivities.add(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		refreshWifiInfo();

		// 第一次进入SCAN界面
		if ((wifiType == ConnectionType.SCAN.ordinal() || wifiType == ConnectionType.SCAN_EZLINK.ordinal())
				&& PrefsUtils.getBooleanPref(this, "isFirstEnterWiFi", true))

		{
			// Only records that a SCAN flow has been entered once; nothing else in this activity
			// reads the flag.
			PrefsUtils.savePreferences(this, new String[] { "isFirstEnterWiFi" }, new Object[] { false });
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		active = false;
	}

	@Override
	public void onStop() {
		ToastUtil.cancel();
		super.onStop();
	}

	private void initViews() {
		TextView navigator_title = (TextView) findViewById(R.id.navigate_title);
		navigator_title.setText(R.string.add_camera_wifi_config);
		ssidInput = (CommonEditInputVisible) findViewById(R.id.et_ssid);
		wifiPwdInput = (CommonEditInputVisible) findViewById(R.id.et_wifi_pwd);

		wifiPwdInput.hidePassword();

		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_conn).setOnClickListener(this);
	}

	/** 校验SSID和WiFi密码 */
	private boolean checkInput() {
		boolean result = false;
		String ssidStr = ssidInput.getText().toString().trim();
		if (ssidStr.equals("")) {
			ssidInput.requestFocus();

			ToastUtil.showCentered(this, R.string.ssid_is_null);
		} else {

			// Password checks apply only while the field is visible; refreshWifiInfo hides it for
			// networks whose capabilities show neither WEP nor WPA, so an open network passes with
			// just an SSID.
			if (wifiPwdInput.getVisibility() == View.VISIBLE) {
				String wifiPwdStr = wifiPwdInput.getText().toString().trim();
				if (wifiPwdStr != null) {
					// 8 to 63 characters is the length range of a WPA passphrase; the same rule is
					// applied for WEP and unknown security.
					if (wifiPwdStr.length() < 8 || wifiPwdStr.length() > 63) {

						ToastUtil.showCentered(this, R.string.wifi_pwd_format_error);
						return result;
					}
				}

				// For a UID of at least ten letters or digits followed by A or a and exactly three
				// more, such as ABCDEFGHIJA123, a password containing ] is refused.
				boolean flag = uidResult != null && (uidResult).matches("[a-zA-Z0-9]{10,}[Aa][a-zA-Z0-9]{3}");
				boolean isUnavailableKey = (wifiPwdStr.indexOf("]") > -1);
				if (flag && isUnavailableKey) {
					wifiPwdInput.requestFocus();

					ToastUtil.showCentered(this, R.string.wifi_pwd_format_err);
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	private boolean refreshWifiInfo() {
		boolean isWifiConnected = NetworkUtils.isWifiConnected(this);

		if (isWifiConnected) {
			WifiInfo wifiInfo = NetworkUtils.getWifiInfo(this);
			if (wifiInfo != null) {
				String ssid = wifiInfo.getSSID();
				// Android reports the SSID in double quotes when it decodes as UTF-8, so the
				// quotes are removed before comparing with scan results.
				if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
					ssid = ssid.substring(1, ssid.length() - 1);
				}

				// 获取用户当前所连接wifi的加密类型
				List<ScanResult> scanResults = NetworkUtils.getScanResults(this);
				// Reset before searching, so a network missing from the scan results ends with
				// pwdType -1, a null encryptionType and the password field shown.
				pwdType = -1;
				encryptionType = null;
				wifiPwdInput.setVisibility(View.VISIBLE);
				for (ScanResult scanResult : scanResults) {
					if (scanResult.SSID.equals(ssid)) {
						String capabilities = scanResult.capabilities;

						// Checked in this order: WEP gives 1; capabilities naming both WPA2- and
						// WPA-, such as [WPA-PSK-CCMP][WPA2-PSK-CCMP], give 4; WPA2- alone gives
						// 3; WPA- alone gives 2; anything else counts as open and gives 0. "WPA2-"
						// does not contain "WPA-", so the last two tests stay distinct.
						if (capabilities.contains("WEP")) {
							pwdType = 1;
							wifiPwdInput.setVisibility(View.VISIBLE);
						} else if (capabilities.contains("WPA2-") && capabilities.contains("WPA-")) {
							pwdType = 4;
							wifiPwdInput.setVisibility(View.VISIBLE);
						} else if (capabilities.contains("WPA2-")) {
							pwdType = 3;
							wifiPwdInput.setVisibility(View.VISIBLE);
						} else if (capabilities.contains("WPA-")) {
							pwdType = 2;
							wifiPwdInput.setVisibility(View.VISIBLE);
						} else {// 关闭加密模式
							pwdType = 0;
							wifiPwdInput.setVisibility(View.GONE);
						}
						encryptionType = capabilities;
						// Only the first scan result with this SSID is used.
						break;
					}
				}
				ssidInput.setText(ssid);
				// An SSID over 31 characters is still shown but makes the method return false,
				// which blocks the connect button.
				if (ssid.length() > 31) {
					ToastUtil.show(this, R.string.wifi_ssid_too_long);
					return false;
				}
			}
		} else {
			// When Wi-Fi is not connected, the fields keep their previous values and the method
			// returns false.
			ToastUtil.show(this, getResources().getString(R.string.add_camera_no_net_tip));
		}

		return isWifiConnected;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;

		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.finish();
			break;
		case R.id.btn_conn:

			// Refreshing first keeps pwdType and encryptionType current for the extras below;
			// because of &&, checkInput runs only when the Wi-Fi check succeeded.
			boolean connWifi = refreshWifiInfo();
			if (connWifi && checkInput()) {
				CommonUtils.logoutCameras();

				// WIFI信息
				intent = new Intent();
				bundle = new Bundle();

				if (!TextUtils.isEmpty(uidResult)) {
					bundle.putString("uid_result", uidResult);
				}

				// A SCAN flow is passed on as SCAN_EZLINK; every other wifi_type, including
				// SCAN_EZLINK itself, continues as EZlink.
				if (wifiType == ConnectionType.SCAN.ordinal()) {
					bundle.putInt("add_type", ConnectionType.SCAN_EZLINK.ordinal());
				} else {
					bundle.putInt("add_type", ConnectionType.EZlink.ordinal());
				}

				bundle.putString("wifi_ssid", ssidInput.getText().toString().trim());
				bundle.putString("wifi_pwd", wifiPwdInput.getText().toString().trim());

				bundle.putByte("pwdType", pwdType);
				// pwdType travels as a byte and encryptionType as the raw capabilities string,
				// which is null when no scan result matched.
				bundle.putString("pwdTypeStr", encryptionType);

				intent.putExtras(bundle);
				// Only SCAN goes to the QR generator; SCAN_EZLINK and EZlink go straight to the
				// control screen.
				if (wifiType == ConnectionType.SCAN.ordinal()) {
					intent.setClass(IPCamera_Wifi_Config.this, ScanGenerateQRActivity.class);// 生成二维码界面
				} else {
					intent.setClass(IPCamera_Wifi_Config.this, IPCCamera_Add_Control.class); // 控制界面
				}

				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Paired with the add in onCreate, so the shared flow list drops this activity as it is
		// destroyed.
		AppState.addFlowActivities.remove(IPCamera_Wifi_Config.this);
		super.onDestroy();
	}
}

/*
 * Message handler for WifiSettingFragment that holds the fragment through a weak reference and
 * drops messages once it has been collected. SafeHandler processes every message first. After
 * that, 1161 and 1160 fill the fragment's SSID row from a command reply, and 1081 reruns
 * checkConnection.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

/**
 * Handler for WifiSettingFragment
 *
 */
class WifiSettingHandler extends SafeHandler {
	private WeakReference fragmentRef;
    /**
     * Constructor
     *
	 * @param listener
	 */
	public WifiSettingHandler(MessageListener listener,WifiSettingFragment fragment) {
		super(listener);
		fragmentRef = new WeakReference(fragment);
	}
	
	@Override
	public void handleMessage(Message msg) {
		WifiSettingFragment fragment = (WifiSettingFragment) fragmentRef.get();
		if (fragment == null)
			return;
		super.handleMessage(msg);
		switch (msg.what) {

		// showWaitDialog(0) clears connectThread and dismisses the status dialog before the
		// not-connected text is shown.
		case 1161: // 获取摄像机的wifi设置失败
			fragment.showWaitDialog(0);
			fragment.ssidText.setVisibility(View.VISIBLE);
			fragment.ssidText.setText(R.string.s_camera_not_conn_wifi);
			break;

		case 1160: // 获取摄像机的wifi设置

			fragment.showWaitDialog(0);
			String cmdResult = (String) msg.obj;
			// The reply is a tagged string; e.g. "<result>0</result><ssid>Home</ssid>" gives
			// result "0" and SSID "Home", while a reply missing either result tag goes to the
			// not-connected text.
			int resultStart = cmdResult.indexOf("<result>");
			int resultEnd = cmdResult.indexOf("</result>");
			if ((resultStart < 0) || (resultEnd < 0)) {
				fragment.ssidText.setVisibility(View.VISIBLE);
				fragment.ssidText.setText(R.string.s_camera_not_conn_wifi);
				break;
			}
			resultStart += "<result>".length();
			String result = cmdResult.substring(resultStart, resultEnd);
			if (result.equals("0")) { // 获取wifi设置成功
				int wifiSSIDStart = cmdResult.indexOf("<ssid>");
				int wifiSSIDEnd = cmdResult.indexOf("</ssid>");
				String ssid = cmdResult.substring(wifiSSIDStart + "<ssid>".length(), wifiSSIDEnd);
				// An empty SSID between the tags means no camera wifi is set.
				if ("".equals(ssid)) {// 未设置摄像机的wifi
					fragment.ssidText.setVisibility(View.VISIBLE);
					fragment.ssidText.setText(R.string.s_camera_not_conn_wifi);
					break;
				}

				fragment.ssidText.setVisibility(View.VISIBLE);
				fragment.ssidText.setText(ssid);

				fragment.pwdIcon.setVisibility(View.VISIBLE);

				fragment.strengthIcon.setVisibility(View.VISIBLE);

				// The strength icon gets the fixed wifi_strong1 image, not a level parsed from the
				// reply.
				fragment.strengthIcon.setBackgroundResource(R.drawable.wifi_strong1);

			} else {// 获取wifi设置失败
				fragment.ssidText.setVisibility(View.VISIBLE);
				fragment.ssidText.setText(R.string.s_camera_not_conn_wifi);
				break;
			}
			break;
		case 1081: // 修改摄像机wifi设置成功
			Log.i("WifiSetting", "WifiSettingmsg = MODIFY_PWD");
			// After the camera's wifi is changed, checkConnection rereads the config, or logs in
			// first if the handle is not in state 2.
			fragment.checkConnection();
			break;
		default:
			break;
		}
	}
}

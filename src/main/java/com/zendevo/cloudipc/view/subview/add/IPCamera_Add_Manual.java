/*
 * Lets the user type a camera's connection string by hand and turns it into a Camera record before
 * opening IPCCamera_Add_Control. A text watcher built around this activity is attached to the
 * input. highlightInvalidInput recolors the UID, DDNS and IP example lines to show which kind of
 * input was recognized. On the connect button, parseInput rebuilds cameraInfo from the text, and
 * only when it succeeds is that object published to AppState.currentCameraInfo ahead of the next
 * screen.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.util.Locale;

public class IPCamera_Add_Manual extends BaseActivityAdd implements OnClickListener {
	private EditText connInfoInput = null;
	Button connButton;

	/**
	 * Replaced with a new Camera on every parse that gets past the empty check, so a rejected
	 * attempt can leave a partly filled object here; only a successful parse copies it into
	 * AppState.currentCameraInfo.
	 */
	private Camera cameraInfo = null;

	TextView uidExampleText,ddnsExampleText,ipExampleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipcamera_add_manual);
		initViews();
		// Registered in AppState.addFlowActivities here and removed again in onDestroy, so the two calls
		// must stay paired.
		AppState.addFlowActivities.add(this);
	}

	private void initViews() {

		TextView navigator_title = (TextView) findViewById(R.id.navigate_title);
		navigator_title.setText(R.string.add_camera_manual_type);
		// The right-hand navigation button has no role on this screen and is hidden; the left one
		// closes the activity through onClick.
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		connInfoInput = (EditText) findViewById(R.id.et_conninfo);
		connButton = (Button) findViewById(R.id.btn_manual_conn);

		uidExampleText = (TextView) findViewById(R.id.add_camera_example_uid);
		ddnsExampleText = (TextView) findViewById(R.id.add_camera_example_ddns);
		ipExampleText = (TextView) findViewById(R.id.add_camera_example_ip);

		connButton.setOnClickListener(this);
		connInfoInput.addTextChangedListener(new ManualInputWatcher(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle data;
		switch (v.getId()) {
		case R.id.btn_navigate_left:// 返回按钮
			this.finish();
			break;
		case R.id.btn_manual_conn:
			// The add type travels as the enum ordinal, so the receiving screen must map it back
			// with the same ConnectionType order; the camera itself is passed through AppState
			// rather than the intent.
			boolean parseResult = parseInput();
			if (parseResult) {
				AppState.currentCameraInfo = cameraInfo;
				intent = new Intent();
				data = new Bundle();
				data.putInt("add_type", ConnectionType.Manual.ordinal());
				intent.putExtras(data);
				intent.setClass(IPCamera_Add_Manual.this, IPCCamera_Add_Control.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 解析手动添加的连接信息.
	 */
	private boolean parseInput() {
		boolean result = true;
		// Input is trimmed and lowercased with Locale.US, so whatever is stored later is
		// lowercase; for example " ABCD123456 " becomes "abcd123456".
		String conninfo = connInfoInput.getText().toString().trim().toLowerCase(Locale.US);
		// Only the empty case shows a toast and moves focus; every later rejection returns false
		// silently.
		if (TextUtils.isEmpty(conninfo)) {
			connInfoInput.requestFocus();
			ToastUtil.showCentered(IPCamera_Add_Manual.this, R.string.add_camera_setup_manualadd_tip_input);
			result = false;
			return result;
		}

		cameraInfo = new Camera();
		// Ten or more letters and digits with nothing else is taken as a device UID and accepted
		// as is, with no host or port set: "abcd123456" qualifies, while "abc.def" or a
		// nine-character string falls through to the host:port path.
		if (conninfo.matches("[a-zA-Z0-9]{10,}"))
		{
			cameraInfo.setUniqueName(conninfo);
		} else
		{
			String dirtyData = "http://";
			String host = null;
			String httpPort = null;

			if (conninfo.contains(dirtyData)) {
				host = conninfo.replace(dirtyData, "");
			} else {
				host = conninfo;
			}

			if (host.contains(":")) {
				String[] hosts = host.split(":");

				// Only the first two colon-separated parts are used: the first as the host, the
				// second as the port.
				if (host.split(":").length >= 2) {
					host = host.split(":")[0];
					httpPort = hosts[1];

					if (host.equals("") || httpPort.equals("")) {
						result = false;
						return result;
					}

					int port = 80;

					try {
						// Non-numeric port text makes parseInt throw, which the catch turns into a
						// false result; values above 65535 are refused as well.
						port = Integer.parseInt(httpPort);
						if (port > 65535) {
							result = false;
							return result;
						}

					}

					catch (Exception e) {
						result = false;
						return result;
					}

					if (host.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))"))// ip
					{
						cameraInfo.setServerHost(host);
						cameraInfo.setHttpPort(port);
					} else
						// 域名
					{
						String portalAddr = conninfo.substring(0, conninfo.lastIndexOf(":"));
						cameraInfo.setDdnsHost(portalAddr);
						cameraInfo.setDdnsPort(port);
					}
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Applies the same recognition rules as parseInput without building a Camera, and also marks
	 * which example line is red. The branch that recognizes the input paints its own example red
	 * and the other two default; once a host with a usable port is found, all three go back to
	 * default. Empty input only takes focus and returns false, leaving the colors as they were.
	 */
	final boolean highlightInvalidInput() {
		boolean flag = true;
		String conninfo = connInfoInput.getText().toString().trim().toLowerCase(Locale.US);
		if (TextUtils.isEmpty(conninfo)) {
			connInfoInput.requestFocus();
			flag = false;
		} else {
			if (conninfo.matches("[a-zA-Z0-9]{10,}"))
			{
				flag = true;

				// UID case: the UID example turns red and the method returns true without further
				// checks.
				ddnsExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
				ipExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
				uidExampleText.setTextColor(getResources().getColor(R.color.red));

			} else
			{
				String dirtyData = "http://";
				String host = null;
				String httpPort = null;

				if (conninfo.contains(dirtyData)) {
					host = conninfo.replace(dirtyData, "");
				} else {
					host = conninfo;
				}

				if (host.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))"))// ip
				{
					ddnsExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
					ipExampleText.setTextColor(getResources().getColor(R.color.red));
					uidExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));

					if (host.contains(":")) {
						String[] hosts = host.split(":");

						if (host.split(":").length >= 2) {
							host = host.split(":")[0];
							httpPort = hosts[1];

							if (host.equals("") || httpPort.equals("")) {
								flag = false;
							} else {
								int port = 80;

								try {
									port = Integer.parseInt(httpPort);
									// An out-of-range port returns at once, so the example marked
									// red above stays red.
									if (port > 65535) {
										flag = false;
										return flag;
									}

									ddnsExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
									ipExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
									uidExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
									flag = true;

								}

								catch (Exception e) {
									flag = false;
								}
							}
						} else {
							flag = false;
						}
					} else {
						flag = false;
					}

				} else {
					// Anything that is neither a UID nor a full dotted-quad address is handled as
					// a domain; for cam.local:8080 the DDNS example first turns red, then the
					// valid port 8080 resets all three colors and the result is true.
					ddnsExampleText.setTextColor(getResources().getColor(R.color.red));
					ipExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
					uidExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
					if (host.contains(":")) {
						String[] hosts = host.split(":");

						if (host.split(":").length >= 2) {
							host = host.split(":")[0];
							httpPort = hosts[1];

							if (host.equals("") || httpPort.equals("")) {
								flag = false;
							} else {
								int port = 80;

								try {
									port = Integer.parseInt(httpPort);
									if (port > 65535) {
										flag = false;
										return flag;
									}

									ddnsExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
									ipExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
									uidExampleText.setTextColor(getResources().getColor(R.color.text_assist_default));
									flag = true;

								}

								catch (Exception e) {
									flag = false;
								}
							}
						} else {
							flag = false;
						}
					} else {
						flag = false;
					}
				}
			}
		}

		return flag;
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the shared list drops this activity as it is torn
		// down, matching the add in onCreate.
		AppState.addFlowActivities.remove(IPCamera_Add_Manual.this);
		super.onDestroy();
	}
}

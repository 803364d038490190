/*
 * Guide screen before QR linking. Its ready button opens IPCamera_Wifi_Config in SCAN mode and
 * passes along the camera UID when one was given, while an underlined link opens
 * ScanResetActivity. The activity adds itself to AppState.addFlowActivities in onCreate and
 * removes itself in onDestroy.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.base.BaseActivity;
import com.ipc.ipcamera.thom.R;

/**
 * 扫码连接的指引页面
 */

public class ScanGuideActivity extends BaseActivity implements View.OnClickListener {

	private Button readyButton;
	private TextView noHearView;
	private TextView titleView;
	private String uidResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_guide_activity);
		AppState.addFlowActivities.add(this);
		initViews();
	}

	/**
	 * Initialize views and button event listeners.
	 */
	private void initViews() {
		// May be null when the opener passed no UID; onClick checks for that before forwarding it.
		this.uidResult = getIntent().getStringExtra("uid_result");
		this.titleView = (TextView) this.findViewById(R.id.navigate_title);
		titleView.setText(R.string.wifi_conn);
		this.findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		((RelativeLayout) this.findViewById(R.id.btn_navigate_left)).setOnClickListener(this);
		noHearView = (TextView) this.findViewById(R.id.tv_scan_guide_no_hear);
		// Underlined so the text reads as a link; its clicks are handled in onClick.
		this.noHearView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.noHearView.setOnClickListener(this);
		this.readyButton = (Button) findViewById(R.id.btn_scan_guide_ready);
		this.readyButton.setOnClickListener(this);
	}

	/**
	 * on click event
	 * 
	 * @param arg0
	 */
	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		Bundle bundle = null;
		switch (arg0.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.tv_scan_guide_no_hear:
			// No extras are passed, so ScanResetActivity reads a null UID when opened from here.
			this.startActivity(new Intent(this, ScanResetActivity.class));
			break;
		case R.id.btn_scan_guide_ready:
			intent = new Intent(this, IPCamera_Wifi_Config.class);
			bundle = new Bundle();
			// A null or empty UID is left out of the bundle, so the config screen then finds no
			// uid_result extra.
			if (!TextUtils.isEmpty(this.uidResult)) {
				bundle.putString("uid_result", this.uidResult);
			}
			// The enum ordinal is sent rather than its name, so the receiving screen must decode
			// it with the same ConnectionType order.
			bundle.putInt("wifi_type", ConnectionType.SCAN.ordinal());
			intent.putExtras(bundle);
			intent.setClass(this, IPCamera_Wifi_Config.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.addFlowActivities.remove(this);
	}

}

/*
 * Hosts either the firmware upgrade fragment or the camera setting fragment in one container,
 * chosen by the "from" extra. The LED and night-light states are read from the intent, with -1
 * when an extra is absent. Going back starts MyCameraDetailActivity with the current toggle
 * states, but only when settingFragment exists and the product info enables each feature.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragmentActivity;
import com.zendevo.cloudipc.view.subview.camerasetting.CameraSettingFragment;
import com.zendevo.cloudipc.view.subview.camerasetting.FirmwareUpgradeFragment;
import com.ipc.ipcamera.thom.R;

public class MyCameraDetailFragmentActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	FragmentTransaction fragmentTransaction = null;
	private CameraSettingFragment settingFragment = null;
	public int ledState, nightLightState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycameradetailfragmentactivity);
		readIntentExtras();
		initNavBar();
		// "upgradeFirmware" shows the firmware fragment and leaves settingFragment null. Any other
		// non-empty value, or a missing extra, shows the setting fragment.
		if (getIntent() != null
				&& !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
			if (getIntent().getStringExtra("from").equals("upgradeFirmware")) {
				replaceFragment(R.id.ll_mycameradetailfragmentactivity,new FirmwareUpgradeFragment());
			} else {
				settingFragment = new CameraSettingFragment();
				replaceFragment(R.id.ll_mycameradetailfragmentactivity,settingFragment);
			}
		} else {
			settingFragment = new CameraSettingFragment();
			replaceFragment(R.id.ll_mycameradetailfragmentactivity,settingFragment);
		}
		
		
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			ledState = intent.getIntExtra("it_isOpenLed", -1);
			nightLightState = intent.getIntExtra("it_isOpenNightLight", -1);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Later getIntent calls see the new intent, but the extras are not read again here.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	private void initNavBar() {
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_navigate_left:
			backToDetail();
			break;
		}
	}

	private void backToDetail() {
		Intent intent = new Intent(this, MyCameraDetailActivity.class);
		// A null settingFragment, as in the firmware case, sends no toggle extras back.
		if (settingFragment != null) {
			ProductAllInfo info = AppState.currentCameraInfo.getProductInfo();
			if (info != null) {
				// An extra is added only when the feature flag equals 1. For example, a checked
				// LED toggle is sent as 1 and an unchecked one as 0.
				if (info.isEnableLedOnOff == 1) {
					intent.putExtra("it_isOpenLed", settingFragment.ledToggle
							.isChecked() ? 1 : 0);
				} 
				if (info.isEnableNightLight == 1) {
					intent.putExtra("it_isOpenNightLight",
							settingFragment.nightlightToggle.isChecked() ? 1: 0);
				} 
			}
		}
		startActivity(intent);// 返回之前保存的值
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}

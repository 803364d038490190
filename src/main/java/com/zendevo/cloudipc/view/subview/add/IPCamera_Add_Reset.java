/*
 * Shows the camera reset instructions and, when the user taps the reset button, opens the QR
 * scanning activity. This screen finishes itself right after starting the scanner, so backing out
 * of the scanner does not return here; the left navigation button just closes it.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.ipc.ipcamera.thom.R;
import com.zxing.activity.CaptureActivity;

/**
 * 重置界面。
 */
public class IPCamera_Add_Reset extends BaseActivityAdd implements OnClickListener {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ipcamera_add_reset);
		initViews();
	}

	private void initViews() {

		TextView navigator_title = (TextView) findViewById(R.id.navigate_title);
		navigator_title.setText(R.string.add_camera_ipc_reset);

		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		findViewById(R.id.btn_add_camera_reset).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btn_add_camera_reset:
			Intent intent = new Intent();
			intent.setClass(IPCamera_Add_Reset.this, CaptureActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
}

/*
 * Shows a static demo detail screen whose content comes entirely from the livedemodetailactivity
 * layout.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Bundle;

import com.zendevo.cloudipc.base.BaseActivity;
import com.ipc.ipcamera.thom.R;

public class LiveDemoDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livedemodetailactivity);
	}

}

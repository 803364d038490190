/*
 * Hosts the password recovery flow, starting with the email fragment, and keeps a four-slot record
 * of step fragments so each step can find the nearest earlier one.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zendevo.cloudipc.base.BaseFragmentActivity;
import com.zendevo.cloudipc.view.subview.forgetpwd.ForgetPwdEmailFragment;
import com.ipc.ipcamera.thom.R;

public class ForgetPwdFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	public Fragment[] fragments = new Fragment[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwdfragmentactivity);

		initNavigation();
		replaceFragment(R.id.ll_forgetpwdfragmentactivity, new ForgetPwdEmailFragment());
	}

	private void initNavigation() {
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	/**
	 * Clears this slot and every later one before storing, so re-registering step 1 after reaching
	 * step 3 drops steps 1 to 3. id must be 0 to 3 or the array access throws.
	 */
	public void setFragment(Fragment fragment, int id) {
		for (int i = id; i < fragments.length; i++) {
			fragments[i] = null;
		}
		fragments[id] = fragment;
	}

	/**
	 * Scans down from id - 1 and returns the first stored step. Returns null when id is 0 or no
	 * earlier slot is filled.
	 */
	public Fragment getPreviousFragment(int id) {
		Fragment fragment = null;
		for (int i = id - 1; i >= 0; i--) {
			if (fragments[i] != null) {
				fragment = fragments[i];
				break;
			}
		}
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finishWithTransition();
			break;
		}
	}

}

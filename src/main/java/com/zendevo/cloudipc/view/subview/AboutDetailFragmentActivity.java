/*
 * Hosts one detail screen, chosen by the "tagfragment" intent extra. onCreate matches the extra
 * against the AppConstants keys for app settings, feedback and app update, and places the matching
 * fragment in the layout container. The navigation bar is then reduced to a left button that
 * closes the screen through the base class transition.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.base.BaseFragmentActivity;
import com.zendevo.cloudipc.view.subview.about.AppSettingFragment;
import com.zendevo.cloudipc.view.subview.about.AppUpdateFragment;
import com.zendevo.cloudipc.view.subview.about.FeedbackFragment;
import com.ipc.ipcamera.thom.R;

public class AboutDetailFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	FragmentTransaction transaction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdetailfragmentactivity);

		// The extra is read with get(...).toString(), so any value type matches as long as its
		// string form equals one of the keys.
		String tagfragment = getIntent().getExtras().get("tagfragment")
				.toString();

		BaseFragment fragment = null;
		if (tagfragment.equals(AppConstants.appSettingKey)) {
			fragment = new AppSettingFragment();
		} else if (tagfragment.equals(AppConstants.feedbackKey)) {
			fragment = new FeedbackFragment();
		} else if (tagfragment.equals(AppConstants.appUpdateKey)) {
			fragment = new AppUpdateFragment();
		} else if (tagfragment.equals(AppConstants.faqKey)) {
			// no fragment for this tag
		}
		replaceFragment(R.id.ll_aboutdetailfragmentactivity, fragment);

		initNavigation();
	}

	/**
	 * Hides both right-hand navigation buttons, so only the left back button stays active.
	 */
	private void initNavigation() {
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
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

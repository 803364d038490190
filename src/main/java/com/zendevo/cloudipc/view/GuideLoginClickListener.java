package com.zendevo.cloudipc.view;

import android.content.Intent;
import android.view.View;

/**
 * The guide's login buttons: open LoginActivity and close the guide (LoginActivity records the
 * version, so the guide is not shown again).
 */
class GuideLoginClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideLoginClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}

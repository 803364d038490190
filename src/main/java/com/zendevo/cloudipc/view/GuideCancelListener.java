/*
 * Negative-button handler for the guide's exit dialog; it does nothing, so the dialog simply
 * closes.
 */
package com.zendevo.cloudipc.view;

import android.content.DialogInterface;

class GuideCancelListener implements DialogInterface.OnClickListener{
	final GuideActivity activity;
	GuideCancelListener(GuideActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		// 无操作
	}
}

/*
 * Positive-button handler for the guide's exit dialog. It reports the process end to MobclickAgent
 * analytics, then kills the app's own process.
 */
package com.zendevo.cloudipc.view;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class GuideExitListener implements DialogInterface.OnClickListener {
	final GuideActivity activity;

	GuideExitListener(GuideActivity activity) {
		this.activity = activity;
	}

	/**
	 * Analytics is told first because killProcess stops all further code in this process.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// 友盟统计
		MobclickAgent.onKillProcess(activity);
		// 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

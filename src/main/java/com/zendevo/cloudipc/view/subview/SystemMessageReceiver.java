/*
 * Redraws the camera list when a system-message or warning-message broadcast arrives. A null
 * intent or any other action is ignored.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SystemMessageReceiver extends BroadcastReceiver
{
	final CameraListFragment		fragment;

	SystemMessageReceiver(CameraListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null
				&& (intent.getAction().equals(
						"com.zendevo.cloudipc.action_system_msg_received") || intent
						.getAction().equals("com.zendevo.cloudipc.action_warning_msg_received")))
		{
			// The adapter is null until loadCameraListData first runs, so an early broadcast does
			// nothing.
			if (fragment.cameraAdapter != null)
			{
				fragment.cameraAdapter.notifyDataSetChanged();
			}
		}
	}
}

/*
 * Runs on the UI thread after discovery has filled control.camera. It hides the left navigation
 * button, stops EZLink, then logs in through startLoginAlt with the updated camera.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class DiscoverSuccessRunnable implements Runnable
{
	final DiscoverDeviceRunnable discoverTask;

	DiscoverSuccessRunnable(DiscoverDeviceRunnable discoverTask)
	{
		this.discoverTask = discoverTask;
	}

	@Override
	public void run()
	{
		View btnLeft = discoverTask.control.findViewById(R.id.btn_navigate_left);
        btnLeft.setVisibility(View.GONE);
        discoverTask.control.sendBroadcast(new Intent(EzLinkService.ACTION_STOP));
		discoverTask.control.startLoginAlt(discoverTask.control.camera);
	}
}

/*
 * Runs on the UI thread after discovery found nothing: stops EZLink through ACTION_STOP and shows
 * a generic failure.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;

class DiscoverFailRunnable implements Runnable
{
	final DiscoverDeviceRunnable discoverTask;

	DiscoverFailRunnable(DiscoverDeviceRunnable discoverTask)
	{
		this.discoverTask = discoverTask;
	}

	@Override
	public void run()
	{
		discoverTask.control.sendBroadcast(new Intent(EzLinkService.ACTION_STOP));
		discoverTask.control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, null);
	}
}

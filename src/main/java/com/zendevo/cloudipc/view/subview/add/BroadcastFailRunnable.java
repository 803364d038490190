/*
 * Ends a failed EZLink attempt: broadcasts EzLinkService.ACTION_STOP, which EzLinkStopReceiver
 * uses to stop the connectors and the service, then shows a generic failure.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;

class BroadcastFailRunnable implements Runnable
{
	final IPCCamera_Add_Control control;

	BroadcastFailRunnable(IPCCamera_Add_Control control)
	{
		this.control = control;
	}

	public void run()
	{
		Intent stopIntent = new Intent(EzLinkService.ACTION_STOP);
		control.sendBroadcast(stopIntent);

		control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, null);
	}
}

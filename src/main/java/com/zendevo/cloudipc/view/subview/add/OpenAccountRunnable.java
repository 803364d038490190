/*
 * Delayed step after a wrong-password login: if the add screen is still in the foreground, opens
 * IPCamera_Add_ModifyAccount with the camera uid under 'ipc_connect_info' and request code 1000.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.os.Bundle;

class OpenAccountRunnable implements Runnable
{
	final AddControlHandler handler;

	OpenAccountRunnable(AddControlHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		if (!IPCCamera_Add_Control.foreground)
			return;
		Intent localIntent = new Intent(handler.control,
				IPCamera_Add_ModifyAccount.class);
		Bundle localBundle = new Bundle();
		localBundle.putString("ipc_connect_info", this.handler.control.uid);
		localIntent.putExtras(localBundle);
		this.handler.control.startActivityForResult(localIntent, 1000);
	}
}

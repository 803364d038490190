/*
 * Click handler that only dismisses the given dialog, if there is one; the account screen stays
 * open and its reference is not used here.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener
{
	final IPCamera_Add_ModifyAccount account;

	private final Dialog dialog;

	DismissDialogClickListener(IPCamera_Add_ModifyAccount account,
			Dialog dialog)
	{
		this.account = account;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}

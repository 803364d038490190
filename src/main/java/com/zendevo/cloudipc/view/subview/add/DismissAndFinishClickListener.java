/*
 * Click handler on the account-change screen: dismisses the dialog if there is one, calls
 * CommonUtils.finishAllActivities, then finishes the account screen itself.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.app.Dialog;
import android.view.View;

import com.zendevo.cloudipc.util.CommonUtils;

class DismissAndFinishClickListener implements android.view.View.OnClickListener
{
	final IPCamera_Add_ModifyAccount account;

	private final Dialog dialog;

	DismissAndFinishClickListener(IPCamera_Add_ModifyAccount account,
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
		CommonUtils.finishAllActivities();
		this.account.finish();
	}
}

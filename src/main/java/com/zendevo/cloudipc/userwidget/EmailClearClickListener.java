/*
 * Click handler for EmailInput's clear icon that empties the field and hides the icon. It also
 * blanks the value stored under "cloudpwd" in the private "cloudipc" preferences.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class EmailClearClickListener implements View.OnClickListener {
	final EmailInput emailInput;

	EmailClearClickListener(EmailInput emailInput) {
		this.emailInput = emailInput;
	}

	@Override
	public void onClick(View v) {
		emailInput.editText.setText("");

		emailInput.clearIcon.setVisibility(View.GONE);
		SharedPreferences pref = emailInput.context.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// Only the cloudpwd entry is overwritten, with an empty string; commit() writes
		// synchronously on the calling thread, and its boolean result is ignored.
		edit.putString("cloudpwd", "");
		edit.commit();
	}
}

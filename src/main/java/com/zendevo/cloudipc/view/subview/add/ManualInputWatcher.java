/*
 * Re-checks the manual-entry form after each text change and enables or disables the connect
 * button to match.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

class ManualInputWatcher implements TextWatcher
{
	final IPCamera_Add_Manual manual;

	ManualInputWatcher(IPCamera_Add_Manual manual)
	{
		this.manual = manual;
	}

	public void afterTextChanged(Editable s)
	{
		// highlightInvalidInput decides validity. True enables the button with white text and the
		// commit background; false disables it with the assist colour and the disabled background.
		boolean valid = this.manual.highlightInvalidInput();
		if (valid)
		{
			manual.connButton.setEnabled(true);
		    manual.connButton.setTextColor(Color.WHITE);
		    manual.connButton.setBackgroundResource(R.drawable.a_sel_btn_commit);
		} else
		{
			manual.connButton.setEnabled(false);
		    manual.connButton.setTextColor(manual.getResources().getColor(R.color.text_assist_default));
		    manual.connButton.setBackgroundResource(R.drawable.btn_disabled);
		}
		// When the edited field becomes empty, all three example hints go back to the assist
		// colour; otherwise their colours are not changed here.
		if (s.length() == 0)
		{
			this.manual.ddnsExampleText.setTextColor(manual.getResources().getColor(R.color.text_assist_default));
			this.manual.ipExampleText.setTextColor(manual.getResources().getColor(R.color.text_assist_default));
			this.manual.uidExampleText.setTextColor(manual.getResources().getColor(R.color.text_assist_default));
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}

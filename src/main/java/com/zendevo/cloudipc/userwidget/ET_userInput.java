/*
 * An EditText that gets a fixed 20-pixel left padding, a hint color and a selector background from
 * every constructor.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ipc.ipcamera.thom.R;

public class ET_userInput extends EditText {

	final int padding = 20;

	public ET_userInput(Context context) {
		super(context);
		applyStyle();
	}

	public ET_userInput(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyStyle();
	}

	public ET_userInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// applyStyle sets the background after the padding, and a background can replace the
		// padding with its own. Restoring the padding on each layout keeps the 20-pixel left
		// inset.
		setPadding(padding, 0, 0, 0);
	}

	private void applyStyle() {
		setPadding(padding, 0, 0, 0);
		setHintTextColor(getResources().getColor(R.color.text_assist_default));
		setBackgroundResource(R.drawable.a_sel_edit_bg);
	}
}

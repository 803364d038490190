/*
 * Builds a password field from the passwordinput_visible layout; an eye container toggles it
 * between masked and plain text. initViews sets only the padding, typeface and click listener, so
 * the starting input type and eye image come from the layout. passwordHidden assumes the text
 * starts masked. onClick flips the flag and swaps the input type and the icon together.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ipc.ipcamera.thom.R;

public class PasswordInputVisible extends FrameLayout implements View.OnClickListener {
	private int rightPadding = 100;
	private int leftPadding = 20;
	public EditText editText = null;
	private ImageView eyeIcon = null;
	LinearLayout eyeContainer;
	boolean passwordHidden = true;

	/**
	 * Only this constructor builds the views. The other two leave them null.
	 */
	public PasswordInputVisible(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PasswordInputVisible(Context context) {
		super(context);
	}

	public PasswordInputVisible(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.passwordinput_visible, this, true);
		editText = (EditText) findViewById(R.id.et);
		eyeIcon = (ImageView) findViewById(R.id.imgv);
		eyeContainer = (LinearLayout) findViewById(R.id.ll_imgv);
		eyeContainer.setOnClickListener(this);
		editText.setPadding(leftPadding, 0, rightPadding, 0);
		editText.setTypeface(Typeface.DEFAULT);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Reapplied on every layout so the rightPadding most recently computed by a click is kept.
		editText.setPadding(leftPadding, 0, rightPadding, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_imgv) {
			// Leaves room for the eye plus 5 px, read at click time once layout has measured it.
			// For example, a 48 px container gives 53.
			rightPadding = eyeContainer.getWidth() + 5;
			if (passwordHidden) {
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				eyeIcon.setImageResource(R.drawable.icon_password_show);
				editText.setPadding(leftPadding, 0, rightPadding, 0);
				passwordHidden = false;
			} else {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				eyeIcon.setImageResource(R.drawable.icon_password_hidden);
				editText.setPadding(leftPadding, 0, rightPadding, 0);
				passwordHidden = true;
			}
			// Keeps the cursor at the end after the input type changes.
			editText.setSelection(editText.getText().length());
		}
	}

	/**
	 * Takes a string resource id.
	 */
	public void setPswHint(int resId){
		editText.setHint(resId);
	}
}

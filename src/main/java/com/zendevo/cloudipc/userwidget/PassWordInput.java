/*
 * Builds a password field from the passwordinput layout with a lock icon and a clear button, laid
 * out like EmailInput. Focus changes swap the background and keep the lock icon. The clear button
 * shows only when the field has focus and is not empty. Text changes and clear clicks go to
 * listeners that are given this view.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ipc.ipcamera.thom.R;

public class PassWordInput extends FrameLayout implements View.OnFocusChangeListener {
	public EditText editText = null;
	ImageView passwordIcon = null;
	ImageView clearIcon = null;
	boolean hasFocus;
	final int iconPadding = 40;

	/**
	 * Only this constructor inflates and wires the views. The other two leave editText and the
	 * icons null.
	 */
	public PassWordInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PassWordInput(Context context) {
		super(context);
	}

	public PassWordInput(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.passwordinput, this, true);
		editText = (EditText) findViewById(R.id.et);
		passwordIcon = (ImageView) findViewById(R.id.imgv);
		clearIcon = (ImageView) findViewById(R.id.imgv_clear);
		editText.setTypeface(Typeface.DEFAULT);
		// A hint color of -1 is opaque white as an ARGB int.
		editText.setHintTextColor(-1);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(new PasswordTextWatcher(this));
		clearIcon.setOnClickListener(new ClearButtonListener(this));
	}

	/**
	 * Rounds half up. For example, 40 dp at density 1.33 is 53.2, which gives 53.
	 */
	int dpToPx(float dp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int) (px + 0.5f);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			editText.setBackgroundResource(R.drawable.bg_input_login_press);
			passwordIcon.setImageResource(R.drawable.icon_password);
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				clearIcon.setVisibility(View.VISIBLE);
			} else {
				clearIcon.setVisibility(View.GONE);
			}
		} else {
			editText.setBackgroundResource(R.drawable.bg_input_login);
			passwordIcon.setImageResource(R.drawable.icon_password);
			clearIcon.setVisibility(View.GONE);
		}
		// Applied after the background swap, because a new background can replace the padding.
		editText.setPadding(dpToPx(iconPadding), 0, dpToPx(iconPadding), 0);
	}
}

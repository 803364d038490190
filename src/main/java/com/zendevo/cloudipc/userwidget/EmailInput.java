/*
 * Builds an email field from the emailinput layout with an icon and a clear button. onFocusChange
 * swaps the background between the pressed and normal drawables. The clear button shows only while
 * the field has focus and contains text. The text watcher and the clear listener are both given
 * this view. A padding of 40 dp per side is reapplied after every background swap.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ipc.ipcamera.thom.R;

public class EmailInput extends RelativeLayout implements View.OnFocusChangeListener {
	public EditText editText = null;
	ImageView emailIcon = null;
	ImageView clearIcon = null;
	Context context;
	boolean hasFocus;
	final int iconPadding = 40;

	/**
	 * Only the two-argument constructor inflates the layout. The other two leave the child views
	 * null.
	 */
	public EmailInput(Context context) {
		super(context);
		this.context = context;
	}

	public EmailInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public EmailInput(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.emailinput, this, true);
		editText = (EditText) findViewById(R.id.et_email);
		emailIcon = (ImageView) findViewById(R.id.imgv_email);
		clearIcon = (ImageView) findViewById(R.id.imgv_clear);
		// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
		editText.setHintTextColor(-1);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(new EmailTextWatcher(this));
		clearIcon.setOnClickListener(new EmailClearClickListener(this));
	}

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
			emailIcon.setImageResource(R.drawable.icon_email);
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				clearIcon.setVisibility(View.VISIBLE);
			} else {
				clearIcon.setVisibility(View.GONE);
			}
		} else {
			editText.setBackgroundResource(R.drawable.bg_input_login);
			emailIcon.setImageResource(R.drawable.icon_email);
			clearIcon.setVisibility(View.GONE);
		}
		// Set after the background because a new background can reset the padding. For example, at
		// density 2.0 each side gets 80 px.
		editText.setPadding(dpToPx(iconPadding), 0, dpToPx(iconPadding), 0);
	}
}

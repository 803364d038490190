/*
 * Builds a labeled text field from the common_edit_input layout: an EditText with a wifi or lock
 * icon on the left, an eye icon on the right and an alarm line below. Layout attributes choose the
 * mode, enabled state, hint and alarm text. initViews applies these and attaches the text watcher,
 * focus listener and eye listener, each of which is given this view. Mode 0 shows plain text with
 * no eye; mode 1 masks the text and shows the eye.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ipc.res.attr.AttrStyleables;
import com.ipc.ipcamera.thom.R;

public class CommonEditInputVisible extends FrameLayout {
	/**
	 * rightPadding stays in raw pixels. leftPadding holds a dp value until initViews converts it.
	 */
	private int rightPadding = 100;
	private int leftPadding = 35;
	public EditText editText = null;
	private ImageView wifiIcon;
	private ImageView pswIcon;
	ImageView showPassIcon;

	boolean passwordVisible;
	private boolean enabled = true;
	private String hintText;
	TextView alarmView;
	String alarmText;
	/** 0 wifi图标输入 1密码输入 */
	private int inputMode;
	TextInputListener expandListener;

	/**
	 * Only this constructor reads the attributes and builds the child views. The other two leave
	 * editText and the icons null.
	 */
	public CommonEditInputVisible(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initViews(context);
	}

	public CommonEditInputVisible(Context context) {
		super(context);
	}

	public CommonEditInputVisible(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.editDefinedAttr);
		// Attribute index 4 is the mode and defaults to 0. Indexes 1 to 3 hold the enabled state,
		// hint and alarm text.
		inputMode = typedArray.getInt(4, 0);
		enabled = typedArray.getBoolean(1, true);
		hintText = typedArray.getString(2);
		alarmText = typedArray.getString(3);
		typedArray.recycle();
	}

	/**
	 * Forces mode 0 with unmasked text and resets the eye to its show image. Does nothing before
	 * the views exist.
	 */
	public void hidePassword() {
		if (editText != null) {
			inputMode = 0;
			passwordVisible = false;
			if (showPassIcon != null) {
				showPassIcon.setImageResource(R.drawable.icon_password_show);
			}
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}

	void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.common_edit_input, this, true);
		editText = (EditText) findViewById(R.id.et_input);
		alarmView = (TextView) findViewById(R.id.tv_alarm);

		wifiIcon = (ImageView) findViewById(R.id.common_wifi_icon);
		pswIcon = (ImageView) findViewById(R.id.common_psw_icon);
		showPassIcon = (ImageView) findViewById(R.id.iv_show_pass);
		showPassIcon.setOnClickListener(new PasswordToggleListener(this));
		// A mode other than 0 or 1 matches neither case. leftPadding then stays at 35 raw pixels,
		// and the input type and icons keep their layout defaults.
		switch (inputMode) {
		case 0:
			wifiIcon.setVisibility(View.VISIBLE);
			pswIcon.setVisibility(View.INVISIBLE);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			leftPadding = dpToPx(leftPadding);
			editText.setTextColor(getResources().getColor(R.color.text_main));
			showPassIcon.setVisibility(View.INVISIBLE);
			break;
		case 1:
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			wifiIcon.setVisibility(View.INVISIBLE);
			pswIcon.setVisibility(View.VISIBLE);
			leftPadding = dpToPx(leftPadding);
			showPassIcon.setVisibility(View.VISIBLE);
			passwordVisible = true;
			break;
		}

		editText.setPadding(leftPadding, 0, rightPadding, 0);
		editText.setTypeface(Typeface.DEFAULT);
		editText.setEnabled(enabled);
		editText.addTextChangedListener(new CommonTextWatcher(this));
		editText.setOnFocusChangeListener(new CommonFocusListener(this));
		editText.setHint(hintText);
		alarmView.setText(alarmText);
	}

	/**
	 * Reapplies the padding after every layout pass. A background change, such as the one in
	 * setInputErrorEditStyle, can replace the padding with the drawable's own.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		editText.setPadding(leftPadding, 0, rightPadding, 0);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 35 dp at density
	 * 1.5 is 52.5, which gives 53.
	 */
	int dpToPx(float dp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int) (px + 0.5f);
	}

	/**
	 * Takes a string resource id. Switches to the error background and shows the alarm line,
	 * replacing the alarm text from the attributes.
	 */
	public void setInputErrorEditStyle(int antiResoureId) {
		editText.setBackgroundResource(R.drawable.edit_bg_error);
		alarmView.setVisibility(View.VISIBLE);
		alarmView.setSelected(true);
		alarmView.setText(antiResoureId);
	}

	/**
	 * Replaces all existing input filters with a single length limit.
	 */
	public void setFiltersMaxLenth(int maxlength) {
		if (editText != null) {
			InputFilter[] filters = { new InputFilter.LengthFilter(maxlength) };
			editText.setFilters(filters);
		}
	}

	public void setText(String str) {
		editText.setText(str);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setTypeface(Typeface typeface) {
		editText.setTypeface(typeface);
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}

	public void setEditExpandFuncListener(TextInputListener listener) {
		this.expandListener = listener;
	}

}

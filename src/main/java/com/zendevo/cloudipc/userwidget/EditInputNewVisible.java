/*
 * Builds the edit_input_new layout and applies the hint, alarm text and enabled state from the
 * attributes. An eye container switches the field between masked and plain text. passwordHidden
 * tracks the current state; onClick flips it and swaps the input type and the icon together. The
 * alarm line keeps its layout visibility until setInputErrorEditStyle shows it.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ipc.res.attr.AttrStyleables;
import com.ipc.ipcamera.thom.R;

/**
 * Masked field with an eye toggle that switches between masked and plain text. The toggle shows
 * only when the showEye attribute is true.
 */
public class EditInputNewVisible extends FrameLayout implements View.OnClickListener {
	private int rightPadding = 100;
	private int leftPadding = 20;
	public EditText editText = null;
	private ImageView pswIcon = null;
	LinearLayout eyeContainer;
	/**
	 * Starts true to match the masked input type that initViews sets when showEye is on.
	 */
	boolean passwordHidden = true;
	private boolean enabled = true;
	private String hintText;
	TextView alarmView;
	String alarmText;
	private boolean showEye;
	TextInputListener2 expandListener;

	public EditInputNewVisible(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initViews(context);
	}

	/**
	 * With no attributes, showEye is false, so the eye is gone and the text is plain.
	 */
	public EditInputNewVisible(Context context) {
		super(context);
		initViews(context);
	}

	public EditInputNewVisible(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		initViews(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.editDefinedAttr);
		// Index 0 is showEye and defaults to false. Indexes 1 to 3 hold the enabled state, hint
		// and alarm text.
		showEye = typedArray.getBoolean(0, false);
		enabled = typedArray.getBoolean(1, true);
		hintText = typedArray.getString(2);
		alarmText = typedArray.getString(3);
		typedArray.recycle();
	}

	void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.edit_input_new, this, true);
		editText = (EditText) findViewById(R.id.et_input);
		pswIcon = (ImageView) findViewById(R.id.iv_psw);
		alarmView = (TextView) findViewById(R.id.tv_alarm);
		eyeContainer = (LinearLayout) findViewById(R.id.ll_imgv);
		eyeContainer.setOnClickListener(this);
		// Both paddings are raw pixels here. rightPadding is recomputed from the eye's width on
		// every click.
		editText.setPadding(leftPadding, 0, rightPadding, 0);
		editText.setTypeface(Typeface.DEFAULT);
		if (showEye) {
			eyeContainer.setVisibility(View.VISIBLE);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			// With the eye gone, the field uses the visible-password variation, so text shows
			// unmasked and can't be toggled.
			eyeContainer.setVisibility(View.GONE);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		editText.setEnabled(enabled);
		editText.addTextChangedListener(new EditInputTextWatcher(this));
		editText.setOnFocusChangeListener(new EditInputFocusListener(this));
		editText.setHint(hintText);
		alarmView.setText(alarmText);
	}

	/**
	 * Reapplies padding on every layout so a background swap, as in setInputErrorEditStyle,
	 * doesn't leave the drawable's own padding in place.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		editText.setPadding(leftPadding, 0, rightPadding, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_imgv) {
			// Leaves room for the eye plus 5 px. The width is read at click time, after layout has
			// measured it; for example, a 60 px container gives 65.
			rightPadding = eyeContainer.getWidth() + 5;
			if (passwordHidden) {
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				pswIcon.setImageResource(R.drawable.icon_password_show);
				editText.setPadding(leftPadding, 0, rightPadding, 0);
				passwordHidden = false;
			} else {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pswIcon.setImageResource(R.drawable.icon_password_hidden);
				editText.setPadding(leftPadding, 0, rightPadding, 0);
				passwordHidden = true;
			}
			// Puts the cursor after the last character once the input type has changed.
			editText.setSelection(editText.getText().length());
		}
	}

	/**
	 * Takes a string resource id for the alarm text.
	 */
	public void setInputErrorEditStyle(int antiResoureId) {
		editText.setBackgroundResource(R.drawable.edit_bg_error);
		alarmView.setVisibility(View.VISIBLE);
		alarmView.setSelected(true);
		alarmView.setText(antiResoureId);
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

	public void setEditExpandFuncListener(TextInputListener2 listener) {
		this.expandListener = listener;
	}
}

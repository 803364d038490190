/*
 * A custom RelativeLayout that inflates a title label and a check box into itself and restyles the
 * whole row whenever its checked state is set in code.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ipc.res.attr.AttrStyleables;
import com.ipc.ipcamera.thom.R;

public class FilpSettingView extends RelativeLayout {

	public FilpSettingView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);

		// Only the XML-inflation constructor reads a title. It reads index 0 of the styleable
		// array. initView must run first because it assigns titleView.
		TypedArray typedArray = context.obtainStyledAttributes(attr, AttrStyleables.flip_setting_view);
		// 第一个属性为标题
		String title = typedArray.getString(0);

		titleView.setText(title);

		typedArray.recycle();
	}

	private View layoutView;
	private TextView titleView;
	private CheckBox checkBox;

	public FilpSettingView(Context context) {
		super(context);
		initView(context);
	}

	public FilpSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// With this view as root, View.inflate attaches the layout and returns the root. So
		// layoutView is this view itself, and background changes apply to the whole row.
		layoutView = View.inflate(context, R.layout.flipsettingview, this);
		titleView = (TextView) layoutView.findViewById(R.id.tv_flipsettingview_title);
		checkBox = (CheckBox) layoutView.findViewById(R.id.checkBox);
	}

	/**
	 * Keeps the check box and the row's look in step. Checked gives the drawable background and
	 * white text. Unchecked gives a white background and text in the line colour.
	 */
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
		if (checked) {
			layoutView.setBackgroundResource(R.drawable.bg_top_hover);
			titleView.setTextColor(Color.WHITE);
		} else {
			layoutView.setBackgroundColor(Color.WHITE);
			titleView.setTextColor(getResources().getColor(R.color.input_splite_line));
		}
	}
}

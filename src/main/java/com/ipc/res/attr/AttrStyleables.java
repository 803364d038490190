package com.ipc.res.attr;

import com.ipc.ipcamera.thom.R;

/**
 * The custom attribute arrays of the input widgets (res/values/attrs.xml), read with
 * obtainStyledAttributes. A TypedArray index is the position in the array.
 */
public final class AttrStyleables {

	/** 0 flag (showEye / password mode), 1 enabled, 2 hint, 3 alarm text, 4 input mode. */
	public static final int[] editDefinedAttr = R.styleable.editDefinedAttr;

	/** 0 title. */
	public static final int[] flip_setting_view = R.styleable.flip_setting_view;

	private AttrStyleables() {
	}
}

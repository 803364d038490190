/*
 * Linear layout params that tolerate missing size attributes: when a child is inflated from XML
 * without layout_width or layout_height, the missing dimension becomes WRAP_CONTENT instead of
 * failing.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Extended LayoutParams
 *
 */
public class LinearLayoutParams extends LinearLayout.LayoutParams {

	public LinearLayoutParams(Context c, AttributeSet attrs)
	{
		super(c, attrs);
	}

	public LinearLayoutParams(int w, int h)
	{
		super(w, h);
	}

	@Override
	protected void setBaseAttributes(TypedArray s, int ws, int hs)
	{
		// hasValue guards each lookup, because getLayoutDimension with a name argument throws when
		// the attribute is absent. For example, a child that sets only layout_width="match_parent"
		// ends up MATCH_PARENT by WRAP_CONTENT.
		if (s.hasValue(ws))
			width = s.getLayoutDimension(ws, "layout_width");
		else
			width = WRAP_CONTENT;
		if (s.hasValue(hs))
			height = s.getLayoutDimension(hs, "layout_height");
		else
			height = WRAP_CONTENT;

	}
}

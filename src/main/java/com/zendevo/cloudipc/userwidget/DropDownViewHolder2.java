/*
 * Caches the text view and check-mark view of one drop-down row, so recycled rows skip repeated
 * view lookups.
 */
package com.zendevo.cloudipc.userwidget;

import android.widget.ImageView;
import android.widget.TextView;

class DropDownViewHolder2 {
	final DropDownAdapter2 adapter;

	TextView textView;
	ImageView checkedImage;

	DropDownViewHolder2(DropDownAdapter2 adapter) {
		this.adapter = adapter;
	}
}

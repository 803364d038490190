/*
 * Stored as a row's tag so recycled rows reuse their views without findViewById.
 */
package com.zendevo.cloudipc.userwidget;

import android.widget.ImageView;
import android.widget.TextView;

class DropDownViewHolder {

    TextView textView;
    ImageView checkedIcon;
    final DropDownAdapter adapter;

    DropDownViewHolder(DropDownAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Holds a date group row's title and arrow views for reuse.
 */
package com.zendevo.cloudipc.extend;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    TextView titleView;
    ImageView arrowView;
}

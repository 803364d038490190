/*
 * Holds one camera row's name label and push toggle for reuse.
 */
package com.zendevo.cloudipc.extend;

import android.widget.TextView;
import android.widget.ToggleButton;

class CameraItemHolder {
    TextView titleView;
    ToggleButton toggle;
}

/*
 * Converts dp to whole pixels for the given context's display.
 */
package com.zendevo.cloudipc.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, so 15.6 px
        // becomes 16.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}

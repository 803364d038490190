/*
 * Joins or formats string resources into one text through the given context, so each resource id
 * passed in must exist.
 */
package com.zendevo.cloudipc.util;

import android.content.Context;

/**
 * Builds texts from string resources.
 */
public class Md5Utils {

    public static String joinResourceStrings(Context context, int first, String middle, int last) {
        return context.getString(first) + middle + context.getString(last);
    }

    public static String formatResourceString(Context context, int resId, String first, String second) {
        // first and second fill the resource's format placeholders in order.
        return context.getString(resId, first, second);
    }
}

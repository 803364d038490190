package com.zendevo.cloudipc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppInfoUtils {

    /**
     * Opens this app's page in the app market.
     */
    public static void gotoAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }
}

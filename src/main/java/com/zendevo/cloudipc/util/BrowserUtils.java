/*
 * Hands a URL to whichever installed app handles ACTION_VIEW for it.
 */
package com.zendevo.cloudipc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {

    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}

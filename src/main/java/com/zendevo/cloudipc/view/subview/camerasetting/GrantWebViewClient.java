/*
 * Web client for the activation page that takes over every navigation. An 'onbackapp' URL closes
 * the screen. A URL containing 'grantId' has its query parsed into the activity's headers map and
 * passed to activate. Any other URL loads in the same view. A load error shows its description as
 * a toast and finishes the activity.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendevo.cloudipc.helper.ToastUtil;

import java.util.HashMap;

class GrantWebViewClient extends WebViewClient {

    final QueryOrderHistory activity;

    GrantWebViewClient(final QueryOrderHistory dest) {
        activity = dest;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("onbackapp")) {
            activity.close();
        } else if (url.contains("grantId")) {
            // The query starts after the first '?'; with none, indexOf gives -1 and the whole URL
            // is parsed. Pairs without a value are skipped, and 'a=b=c' keeps only 'b'. For
            // example, '...?grantId=7&userTag=x' gives {grantId=7, userTag=x}.
            int iThatIs = url.indexOf("?");
            String ones = url.substring((iThatIs + 1), (url.length()));
            String[] as = ones.split("&");
            activity.headers = new HashMap<String, String>();
            for (int i = 0; i < as.length; i++) {
                String[] s = as[i].split("=");
                if (s.length > 1) {
                    activity.headers.put(s[0], s[1]);
                }
            }
            // Keys missing from the query become null arguments to activate.
            String streamid = (String) activity.headers.get("streamId");
            String fossurlGrantId = (String) activity.headers.get("grantId");
            String userTag = (String) activity.headers.get("userTag");
            String fossurlGrantIdPush = (String) activity.headers.get("grantIdpush");
            activity.activate(streamid, fossurlGrantId, userTag, fossurlGrantIdPush);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ToastUtil.show(activity, description);
        activity.finish();
    }
}

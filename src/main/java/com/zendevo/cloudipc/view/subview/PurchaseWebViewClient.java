/*
 * Intercepts navigation in the purchase web page. A URL containing onbackapp closes the page. A
 * URL containing grantId is parsed for activation parameters, which are handed to
 * PurchaseCloudRecording.activate. Any other URL is loaded in the same WebView, and a load error
 * shows its description and finishes the page.
 */
package com.zendevo.cloudipc.view.subview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendevo.cloudipc.helper.ToastUtil;

import java.util.HashMap;

class PurchaseWebViewClient extends WebViewClient {
    PurchaseWebViewClient(PurchaseCloudRecording opt) {
        recording = opt;
    }

    final PurchaseCloudRecording recording;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("onbackapp")) {
            recording.closePage();
        } else if (url.contains("grantId")) {
            // Everything after the first ? is split on & and then on =; pairs without a value are
            // skipped, and there is no URL decoding. For example, ?streamId=7&grantId=ab&userTag=u
            // gives three entries, and messageGrantId is null because grantIdpush is absent.
            int startIndex = url.indexOf("?");
            int endIndex = url.length();
            String paramStr = url.substring(startIndex + 1, endIndex);
            String[] paramArray = paramStr.split("&");
            recording.params = new HashMap<>();
            for (int i = 0; i < paramArray.length; i++) {
                String attr = paramArray[i];
                String[] attrArray = attr.split("=");
                if (attrArray.length > 1) {
                    recording.params.put(attrArray[0], attrArray[1]);
                }
            }
            String cloudSteamId = (String) recording.params.get("streamId");
            String recordGrantId = (String) recording.params.get("grantId");
            String userTag = (String) recording.params.get("userTag");
            String messageGrantId = (String) recording.params.get("grantIdpush");
            recording.activate(cloudSteamId, recordGrantId, userTag, messageGrantId);
            return true;
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView the app has handled the URL, including in the loadUrl
        // branch.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        ToastUtil.show(recording, description);
        recording.finish();
    }


}

package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class GrantWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;
    final QueryOrderHistory activity;

    GrantWebChromeClient(final QueryOrderHistory dest, ProgressBar bar) {
        activity = dest;
        progressBar = bar;
    }

    /**
     * Drives the page-load progress bar.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // At 100 the bar becomes GONE. The branch below revives any hidden bar, so it shows
        // again for later loads.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (View.VISIBLE != progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }
}

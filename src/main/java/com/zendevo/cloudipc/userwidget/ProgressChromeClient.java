/*
 * Drives the ProgressWebView's progressBar from page load progress: any value other than 100 shows
 * the bar and sets it, while 100 hides it. For example, 30 shows a bar at 30, then 100 removes it
 * until the next load reports progress.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 用来加载网页进度条
 */
public class ProgressChromeClient extends WebChromeClient {
    final ProgressWebView webView;

    public ProgressChromeClient(ProgressWebView view) {
        this.webView = view;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.webView.progressBar.setVisibility(View.GONE);
        } else {
            if (this.webView.progressBar.getVisibility() == View.GONE) {
                this.webView.progressBar.setVisibility(View.VISIBLE);
            }
            this.webView.progressBar.setProgress(newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }
}

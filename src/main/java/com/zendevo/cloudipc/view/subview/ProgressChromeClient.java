/*
 * Mirrors WebView load progress onto a ProgressBar. At 100 the bar is removed from layout; below
 * 100 it is shown and set to the current value.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {
    ProgressChromeClient(PurchaseCloudRecording opt, ProgressBar progBar) {
        recording = opt;
        progressBar = progBar;
    }

    final PurchaseCloudRecording recording;
    private final ProgressBar progressBar;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            // A hidden bar (INVISIBLE, or GONE after an earlier load reached 100 %) is re-shown for
            // later loads.
            if (View.VISIBLE != progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        // The superclass still receives every update after the bar is adjusted.
        super.onProgressChanged(view, newProgress);
    }
}

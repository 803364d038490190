package com.zendevo.cloudipc.view.subview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows page load progress and hides the bar at 100 %.
 */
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
            // Only an INVISIBLE bar is re-shown. Once set GONE at 100 %, it stays hidden for later
            // loads.
            if (View.INVISIBLE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}

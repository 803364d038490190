/*
 * Key listener for the purchase WebView. On key down, a back press steps back through the page
 * history while there is any. Otherwise it returns false, so the default back handling runs.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.KeyEvent;
import android.view.View;

class WebBackKeyListener implements View.OnKeyListener {
    WebBackKeyListener(PurchaseCloudRecording opt) {
        recording = opt;
    }

    final PurchaseCloudRecording recording;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        boolean eventHandled = false;

        if ((action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (recording.webView.canGoBack())) {
            recording.webView.goBack();
            eventHandled = true;
        }
        return eventHandled;
    }
}

/*
 * Key listener for the activation web view. On a Back key-down with history available, it goes
 * back one page and consumes the key. Otherwise it returns false, so the activity handles Back.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener2 implements View.OnKeyListener {

    final QueryOrderHistory activity;

    WebViewBackKeyListener2(final QueryOrderHistory dest) {
        activity = dest;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return true;
        }
        return false;
    }
}

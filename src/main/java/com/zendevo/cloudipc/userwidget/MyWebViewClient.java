package com.zendevo.cloudipc.userwidget;

import android.webkit.WebViewClient;

/**
 * The WebViewClient type ProgressWebView accepts; pages load inside the view.
 */
public class MyWebViewClient extends WebViewClient {
}

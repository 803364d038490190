package com.zendevo.cloudipc.userwidget;

/**
 * Intercept onKeyDown() back key when can't go back.
 */
public interface BackBlockedListener {

    /**
     * ProgressWebView calls this when back is pressed with no page history. The key is consumed
     * either way.
     */
    public void onCannotGoBack();
}

/*
 * On every global layout pass, copies the main container's current height and width into static
 * AppState fields so other code can read them; each pass overwrites the previous values.
 */
package com.zendevo.cloudipc.view;

import android.view.ViewTreeObserver;

import com.zendevo.cloudipc.AppState;

class MainLayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    MainLayoutSizeListener(MainActivity instance) {
        activity = instance;
    }

    @Override
    public void onGlobalLayout() {
        AppState.containerHeight = activity.container.getHeight();
        AppState.containerWidth = activity.container.getWidth();
    }
}

package com.zendevo.cloudipc.extend;

import android.view.View;
import android.view.ViewGroup;

/**
 * Removes a temporary overlay (the snapshot flash) from its parent.
 */
class RemoveViewTask implements Runnable {

    private ViewGroup parent;

    private View view;

    RemoveViewTask(ViewGroup parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        parent.removeView(view);
    }
}

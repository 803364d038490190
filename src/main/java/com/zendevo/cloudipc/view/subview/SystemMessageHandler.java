/*
 * Main-thread handler for the system message screen, reaching the activity through a weak
 * reference so that messages arriving after it is collected are dropped. Codes 1845 and 1846 both
 * end the pull-to-refresh, clear the loading state and rebind the adapter; only 1845 also tells
 * the adapter its data changed.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SystemMessageHandler extends Handler {
    private WeakReference activityRef;

    SystemMessageHandler(SystemMessageActivity systemMessageActivity) {
        this.activityRef = new WeakReference(systemMessageActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        SystemMessageActivity activity = (SystemMessageActivity) this.activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 1845:
                if (activity.messageListView != null) {
                    activity.messageListView.onRefreshComplete();
                }
                activity.updateLoading(0);
                activity.bindAdapter();
                // messageAdapter must be non-null by this point; bindAdapter runs just before it.
                activity.messageAdapter.notifyDataSetChanged();
                break;
            case 1846:
                if (activity.messageListView != null) {
                    activity.messageListView.onRefreshComplete();
                }
                activity.updateLoading(0);
                activity.bindAdapter();
                break;
            default:
                break;
        }
    }
}

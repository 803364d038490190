/*
 * Updates a MessageActivity's tip text view from messages posted to this handler: 1801 shows the
 * view, 1802 hides it, and 1803 sets its text from a string resource id in msg.obj.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 消息界面提示栏Handler
 *
 * @ClassName: MessageActivityHandler
 */
class MessageActivityHandler extends Handler {

    /**
     * Held weakly so queued messages do not keep a finished activity alive; once the activity is
     * collected, messages are ignored.
     */
    private WeakReference activityRef;

    MessageActivityHandler(MessageActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageActivity activity = (MessageActivity) activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1801:
                    activity.tipTextView.setVisibility(View.VISIBLE);
                    break;
                case 1802:
                    activity.tipTextView.setVisibility(View.GONE);
                    break;
                case 1803:
                    // msg.obj must be an Integer resource id, or the cast fails.
                    int resid = (Integer) msg.obj;
                    if (activity.tipTextView != null) {
                        activity.tipTextView.setText(activity.getString(resid));
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }
}

/*
 * Turns the feedback commit result code into UI changes on FeedbackFragment. Success dismisses the
 * progress dialog and closes the host activity with its transition. Four failure codes dismiss the
 * dialog and toast a failure.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.view.subview.AboutDetailFragmentActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler {
    /**
     * Weak, so a pending message does not keep a closed fragment alive; once the fragment is
     * collected, messages are dropped.
     */
    private WeakReference<FeedbackFragment> fragmentRef;

    FeedbackHandler(FeedbackFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        FeedbackFragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            // 1243 means the feedback was committed; the other codes are failures
            switch (msg.what) {
                case 1243:
                    fragment.dismissProgress();
                    ((AboutDetailFragmentActivity) fragment.getActivity()).finishWithTransition();
                    return;
                case 1244:
                case 1248:
                case 1256:
                case 1263:
                    fragment.dismissProgress();
                    ToastUtil.show(fragment.getActivity().getApplicationContext(), R.string.fs_commit_feedback_fail);
                    return;
                // Any other code does nothing, so the progress dialog stays up.
                default:
                    return;
            }
        }
    }
}

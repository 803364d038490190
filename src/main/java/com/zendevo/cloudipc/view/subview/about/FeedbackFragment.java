/*
 * Screen for sending feedback with a title and a body. The commit button validates both fields,
 * shows a progress dialog that swallows the back key, and submits a CommitFeedbackRunnable to the
 * shared thread pool. FeedbackHandler later receives the result code and calls dismissProgress.
 * The left navigation button is passed on to the hosting AboutDetailFragmentActivity.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.CommitFeedbackRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.userwidget.EditTextWatcher;
import com.zendevo.cloudipc.userwidget.SelectionMenuBlocker;
import com.zendevo.cloudipc.view.subview.AboutDetailFragmentActivity;
import com.ipc.ipcamera.thom.R;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    private EditText contentEdit;
    /**
     * Snapshots written by checkInput and handed to the runnable, so edits made after the tap are
     * not sent.
     */
    private String contentText;
    private EditText titleEdit;
    private String titleText;
    /**
     * Created together with the fragment, on the thread that constructs it, and holds the fragment
     * only weakly.
     */
    private FeedbackHandler handler = new FeedbackHandler(this);
    /**
     * Created on the first commit and reused for later ones.
     */
    private ConnectStatusDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Views are looked up through the activity rather than the fragment's own view, so these ids
     * must already be in the activity's hierarchy when onActivityCreated runs.
     */
    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.help_feedback);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.btn_navigate_right_commit);
        rl.setVisibility(View.VISIBLE);
        rl.setOnClickListener(this);
        this.titleEdit = (EditText) getActivity().findViewById(R.id.et_feedback_title);
        this.contentEdit = (EditText) getActivity().findViewById(R.id.et_feedback_content);
        // Above API 11 each field gets a SelectionMenuBlocker; at 11 and below long-press is
        // turned off on both fields instead.
        if (Build.VERSION.SDK_INT > 11) {
            new SelectionMenuBlocker(this.titleEdit).bindCallback();
            new SelectionMenuBlocker(this.contentEdit).bindCallback();
        } else {
            this.contentEdit.setLongClickable(false);
            this.titleEdit.setLongClickable(false);
        }
        this.contentEdit.addTextChangedListener(new EditTextWatcher(this.contentEdit));
        this.titleEdit.addTextChangedListener(new EditTextWatcher(this.titleEdit));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                ((AboutDetailFragmentActivity) getActivity()).onClick(v);
                return;
            case R.id.btn_navigate_right_commit:
                if (checkInput()) {
                    showProgress(R.string.fs_commit_feedback);
                    // Runs off the main thread, and the outcome comes back only as a message to
                    // handler.
                    AppState.threadPool.submit(new CommitFeedbackRunnable(getActivity(), this.handler, this.titleText, this.contentText, UserSession.getInstance().getUserId()));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stores both fields, then rejects an empty title before checking the content, showing the
     * matching hint toast. Nothing is trimmed, so text made only of spaces passes.
     */
    private boolean checkInput() {
        this.titleText = this.titleEdit.getText().toString();
        this.contentText = this.contentEdit.getText().toString();
        if (TextUtils.isEmpty(this.titleText)) {
            ToastUtil.showCentered(getActivity(), R.string.fs_feedback_hint_title);
            return false;
        } else if (!TextUtils.isEmpty(this.contentText)) {
            return true;
        } else {
            ToastUtil.showCentered(getActivity(), R.string.fs_feedback_hint_content);
            return false;
        }
    }

    /**
     * Any exception while building or showing the dialog is logged and swallowed, so onClick still
     * submits the runnable. The back-key listener is reattached on each call because
     * dismissProgress removes it.
     */
    private void showProgress(int msg) {
        try {
            if (this.progressDialog == null) {
                this.progressDialog = new ConnectStatusDialog(getActivity(), false);
            }
            this.progressDialog.setOnKeyListener(new FeedbackBackKeyListener(this));
            this.progressDialog.setStatusRes(msg);
            this.progressDialog.show();
        } catch (Exception e) {
            LogUtil.error("FeedBack", "showProgress exception");
            e.printStackTrace();
        }
    }

    /**
     * Removes the key listener before dismissing, and keeps the dialog object for showProgress to
     * reuse.
     */
    final void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.setOnKeyListener(null);
            this.progressDialog.dismiss();
        }
    }
}

/*
 * Marks aecStateFirst as OPENING while FosSdkJNI.AecRunAlTalk runs and as CLOSE_SUCCESS once it
 * returns. Other code can read that field to see whether the call is still in progress.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class RunAlTalkTask implements Runnable {
    final MyCameraDetailActivity activity;

    RunAlTalkTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.aecStateFirst = OpenState.OPENING;
        FosSdkJNI.AecRunAlTalk();
        this.activity.aecStateFirst = OpenState.CLOSE_SUCCESS;
    }
}

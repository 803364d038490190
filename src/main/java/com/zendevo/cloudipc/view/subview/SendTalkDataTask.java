/*
 * Marks aecStateSecond as OPENING while FosSdkJNI.AecSendTalkData runs and as CLOSE_SUCCESS once
 * it returns. Other code can read that field to see whether the call is still in progress.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class SendTalkDataTask implements Runnable {
    final MyCameraDetailActivity activity;

    SendTalkDataTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.aecStateSecond = OpenState.OPENING;
        FosSdkJNI.AecSendTalkData();
        this.activity.aecStateSecond = OpenState.CLOSE_SUCCESS;
    }
}

/*
 * Starts one of two loading indicators with the dialog_rotate animation: with the flag true the
 * in-video spinner and connecting text, otherwise the page loading layout, which also shows the
 * error state. HideControlsTask stops the same views.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ipc.ipcamera.thom.R;

class ShowControlsTask implements Runnable {
    final CloudVideoPlayActivity activity;
    private final boolean show;

    ShowControlsTask(CloudVideoPlayActivity cloudVideoPlayActivity, boolean z) {
        this.activity = cloudVideoPlayActivity;
        this.show = z;
    }

    @Override
    public void run() {
        LinearInterpolator li;
        if (this.show) {
            if (!(this.activity.ivLoadingVideo == null || this.activity.tv_connecting == null)) {
                // Skipped when the spinner is already shown or when recordList is null or empty.
                if (this.activity.ivLoadingVideo.isShown() || CloudVideoPlayActivity.recordList == null || CloudVideoPlayActivity.recordList.size() <= 0) {
                    return;
                }
                this.activity.setOrientationLayout(false);
                this.activity.tv_connecting.setVisibility(View.VISIBLE);
                this.activity.ivLoadingVideo.setVisibility(View.VISIBLE);
                // A LinearInterpolator keeps the rotation at a constant speed, so each loop of the
                // animation joins the next without easing.
                li = new LinearInterpolator();
                Animation operatingAnim = AnimationUtils.loadAnimation(this.activity, R.anim.dialog_rotate);
                operatingAnim.setInterpolator(li);
                this.activity.ivLoadingVideo.startAnimation(operatingAnim);
            }
        } else if (this.activity.ivLoading != null && !this.activity.ly_loading.isShown()) {
            this.activity.ly_loading.setVisibility(View.VISIBLE);
            li = new LinearInterpolator();
            Animation operatingAnim = AnimationUtils.loadAnimation(this.activity, R.anim.dialog_rotate);
            operatingAnim.setInterpolator(li);
            this.activity.ivLoading.startAnimation(operatingAnim);
            this.activity.setErrorVisible(true);
        }
    }
}

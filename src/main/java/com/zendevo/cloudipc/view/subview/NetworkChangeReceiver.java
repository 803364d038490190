/*
 * Reacts to connectivity broadcasts by pausing or restarting cloud playback in the activity. When
 * neither mobile nor Wi-Fi is connected it sets bPause, pauses the player and stops the video
 * surface if it is playing. When either is connected and the video spinner is showing or a
 * clickTime is recorded, it replays from clickTime through playAtTimeFor.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendevo.cloudipc.helper.LogUtil;

class NetworkChangeReceiver extends BroadcastReceiver {

    final CloudVideoPlayActivity activity;

    NetworkChangeReceiver(CloudVideoPlayActivity parent) {
        super();
        this.activity = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Type 0 is mobile and 1 is Wi-Fi. A missing one counts as not connected.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean wifiConnected = networkInfo2 != null && networkInfo2.isConnected();
            boolean mobileConnected = networkInfo != null && networkInfo.isConnected();
            // If both NetworkInfo lookups return null, nothing happens, not even the pause.
            if (networkInfo2 != null || networkInfo != null) {
                LogUtil.info("CloudVideoPlayActivity", "网络状态改变:" + wifiConnected + " 3g:" + mobileConnected);
                // Playback stops whenever both networks are down; isPaused then stays true.
                if (!wifiConnected && !mobileConnected) {
                    // bPause is set even when there is no player to pause.
                    this.activity.bPause = true;
                    if (this.activity.player != null) {
                        LogUtil.info("CloudVideoPlayActivity", "没有网络  停止播放了");
                        this.activity.player.pause();
                        if (this.activity.videoSurface != null && this.activity.videoSurface.isPlaying()) {
                            this.activity.videoSurface.stopPlayback();
                        }
                    }
                } else if (this.activity.ivLoadingVideo.isShown() || this.activity.clickTime != -1) {
                    LogUtil.info("CloudVideoPlayActivity", "网络恢复了  开始播放");
                    CloudVideoPlayActivity.playAtTimeFor(this.activity, this.activity.clickTime);
                }
            }
        }
    }
}

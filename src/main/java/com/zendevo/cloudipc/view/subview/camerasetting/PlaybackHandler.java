/*
 * Handler bound to the looper of the thread that constructs it; it turns background results into
 * view updates by message code. Codes 1920 and 1921 come from OpenPlaybackRunnable when a
 * recording opens or fails to open. Codes 1000000, 10000001 and 10000002 come from
 * RecordListLoader for the first page, each further page, and the end of a record search. It reads
 * setting.videoList, which the loader fills from its own thread, and any other code is ignored.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendevo.cloudipc.extend.AudioState;
import com.ipc.ipcamera.thom.R;

import java.util.Collections;

class PlaybackHandler extends Handler {
    PlaybackHandler(SDPlayBackSetting setting) {
        super();
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1920: {
                // 打开SD卡录像成功则开始播放
                setting.surfaceView.stop();
                removeCallbacks(setting.mHideControls);
                setting.progressSeekBar.setProgress(0);
                setting.surfaceView.start();
                postDelayed(setting.mHideControls, 1000L);
                AudioState.muted = setting.audioMuted;
                break;
            }
            case 1921: {
                // 打开SD卡录像失败，停止播放
                setting.surfaceView.stop();
                // The failure toast is shown only while setting.isActive is true.
                if (setting.isActive) {
                    Toast.makeText(setting, R.string.s_operation_fail,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1000000: {
                // 第一批录像列表已获取
                if (setting.videoList.size() <= 0) {
                    setting.messageText.setText(R.string.no_video_files);
                    setting.messageText.setVisibility(View.VISIBLE);
                    setting.videoListView.setVisibility(View.GONE);
                } else {
                    setting.messageText.setVisibility(View.GONE);
                    setting.videoListView.setVisibility(View.VISIBLE);
                    if (setting.videoAdapter != null) {
                        setting.videoAdapter.setData(setting.videoList);
                    }
                }
                break;
            }
            case 10000001: {
                // 刷新一次ListView
                if (setting.videoAdapter != null) {
                    setting.videoAdapter.setData(setting.videoList);
                }
                break;
            }
            case 10000002: {
                // 录像搜索完毕
                setting.searchButton.setEnabled(true);
                // The loader sends this whether or not any request succeeded, so the button and
                // the loading state recover after a failed search too.
                setting.hideLoading();
                if (setting.videoList.size() <= 0) {
                    setting.messageText.setText(R.string.no_video_files);
                    setting.messageText.setVisibility(View.VISIBLE);
                    setting.videoListView.setVisibility(View.GONE);
                } else {
                    setting.messageText.setVisibility(View.GONE);
                    setting.videoListView.setVisibility(View.VISIBLE);
                    // The list is reversed in place once, at the end: records r0, r1, r2 show as
                    // r2, r1, r0, while pages shown earlier appeared in arrival order.
                    Collections.reverse(setting.videoList);// 逆序显示
                    if (setting.videoAdapter != null) {
                        setting.videoAdapter.setData(setting.videoList);
                    }
                }
                break;
            }
        }
    }
}

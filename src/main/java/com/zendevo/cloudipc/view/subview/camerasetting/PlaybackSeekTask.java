/*
 * Background task that seeks playback to the seek bar's progress through the SDK. On success it
 * advances the owner's playPosition, then schedules the controls to hide after 1000 ms.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.widget.SeekBar;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;

class PlaybackSeekTask implements Runnable {

    final SDPlayBackSetting owner;

    private final SeekBar seekBar;

    PlaybackSeekTask(SDPlayBackSetting activity, SeekBar sb) {
        owner = activity;
        seekBar = sb;
    }

    @Override
    public void run() {
        int ret = FosSdkJNI.SeekPBVideo(AppState.currentCameraInfo.getLoginHandle(),
                seekBar.getProgress(),
                1500);
        if (ret == 0) {
            int rate = 0;
            if (owner.seekOffset != 0) {
                // For example, spareCounter 100 and seekOffset 10 give type 10, so a drag from 20
                // to 70 adds (70 - 20) / 10 = 5 to playPosition. If either divisor is 0, nothing
                // is added.
                int type = owner.spareCounter / owner.seekOffset;
                if (type != 0) {
                    rate = (owner.stopProgress - owner.startProgress) / type;
                }
            }
            owner.playPosition = rate + owner.playPosition;
        }
        LogUtil.debug("SDPlayBackSetting", "SeekPBVideo result=" + ret);
        // This is scheduled whatever the seek result.
        owner.uiHandler.postDelayed(owner.mHideControls, 1000);
    }
}

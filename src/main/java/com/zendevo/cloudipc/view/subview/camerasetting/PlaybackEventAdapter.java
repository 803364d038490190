package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosEvet_Data;
import com.zendevo.cloudipc.callback.SdkDataListener;
import com.zendevo.cloudipc.util.CgiUtils;
import cgi.result.CgiResult;
import cgi.result.JsonException;

/**
 * Only onPlaybackInfo does work. Every other event callback is empty, so those events are ignored.
 */
class PlaybackEventAdapter implements SdkDataListener {
    PlaybackEventAdapter(SDPlayBackSetting setting) {
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public void onFirstEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onSecondEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onThirdEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onFourthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onFifthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onSixthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onSeventhEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onEighthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onNinthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onEleventhEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwelfthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onThirteenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onFourteenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onFifteenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onSixteenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onSeventeenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onEighteenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onNineteenthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentiethEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentyFirstEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentySecondEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentyThirdEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentyFourthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentyFifthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentySixthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentySeventhEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentyEighthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onTwentyNinthEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onThirtiethEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onThirtyFirstEvent(FosEvet_Data dataStruct) {

    }

    @Override
    public void onPlaybackInfo(final FosEvet_Data dataStruct) {
        // The payload bytes are decoded with the platform default charset. A null parse result
        // leaves seekOffset and spareCounter unchanged.
        CgiResult parseResultXml = CgiUtils.parseResultXml(new String(dataStruct.data));
        if (parseResultXml != null) {
            try {
                setting.seekOffset = parseResultXml.getInt("totalFrame");
                // If either key throws, seekOffset may already be updated while spareCounter keeps
                // its old value.
                setting.spareCounter = parseResultXml.getInt("totalTime");
                // Skipping a zero totalFrame avoids division by zero. Example: totalTime 40000 and
                // totalFrame 1000 give 40000/1000 - 8 = 32. Integer division truncates, and a
                // ratio below 8 gives a negative value.
                if (setting.seekOffset != 0) {
                    int x = setting.spareCounter / setting.seekOffset - 8;
                    setting.videoView.frameInterval = x;
                    // The seek bar range is in totalTime units.
                    setting.seekBar.setMax(setting.spareCounter);
                }
            } catch (JsonException e) {
                // ignore
            }
        }
    }
}

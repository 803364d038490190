/*
 * SDK data listener for the playback screen in which only the thirty-second callback does
 * anything; the other thirty-one are empty. That callback parses the event payload as a CGI result
 * and stores its totalFrame and totalTime in the setting. From those two values it sets the
 * surface view's frame interval and the seek bar's maximum.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosEvet_Data;
import com.zendevo.cloudipc.callback.SdkDataListener;
import com.zendevo.cloudipc.util.CgiUtils;
import lib.json.CgiResult;
import lib.json.JsonException;

class PlaybackEventAdapter implements SdkDataListener {
    PlaybackEventAdapter(SDPlayBackSetting setting) {
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    /**
     * This callback is empty, like every one through onDataThirtyOne, so these events are dropped.
     */
    @Override
    public void onDataOne(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwo(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataThree(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataFour(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataFive(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataSix(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataSeven(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataEight(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataNine(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataEleven(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwelve(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataThirteen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataFourteen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataFifteen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataSixteen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataSeventeen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataEighteen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataNineteen(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwenty(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentyOne(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentyTwo(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentyThree(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentyFour(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentyFive(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentySix(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentySeven(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentyEight(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataTwentyNine(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataThirty(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataThirtyOne(FosEvet_Data dataStruct) {

    }

    @Override
    public void onDataThirtyTwo(final FosEvet_Data dataStruct) {
        // The payload bytes are decoded with the platform default charset; a null parse result
        // leaves every field as it was.
        CgiResult parseResultXml = CgiUtils.parseResultXml(new String(dataStruct.data));
        if (parseResultXml != null) {
            // A missing or non-numeric key throws JsonException, which is ignored. A value read
            // before the failure keeps its new value, such as totalFrame when totalTime is absent.
            try {
                // seekOffset receives the total frame count and spareCounter receives the total
                // time.
                setting.seekOffset = parseResultXml.getInt("totalFrame");
                setting.spareCounter = parseResultXml.getInt("totalTime");
                // A zero frame count skips the division, avoiding ArithmeticException, but both
                // stored values are still updated.
                if (setting.seekOffset != 0) {
                    // Integer division, then minus 8: totalTime 60000 over totalFrame 1500 gives
                    // 40, so the interval is 32. When totalTime is under 9 times totalFrame, the
                    // result is 0 or negative.
                    int x = setting.spareCounter / setting.seekOffset - 8;
                    setting.surfaceView.frameInterval = x;
                    // The seek bar's range is totalTime, so its progress uses the same units as
                    // that value.
                    setting.progressSeekBar.setMax(setting.spareCounter);
                }
            } catch (JsonException e) {
                // ignore
            }
        }
    }
}

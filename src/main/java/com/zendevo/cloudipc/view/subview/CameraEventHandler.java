/*
 * Receives the camera SDK's event callbacks for the camera detail screen. It decodes each byte
 * payload to text and cuts values out of tag-delimited markup with indexOf/substring. The results
 * go into fields of MyCameraDetailActivity, or into the shared AppState.currentCameraInfo, and
 * widgets are updated only when they already exist. Call order matters for two callbacks:
 * onDataThirteen reads pendingText, which onDataNine stores, so stream quality is applied only
 * after onDataNine has run at least once.
 */
package com.zendevo.cloudipc.view.subview;

import android.text.TextUtils;

import com.daltavia.sdk.FosEvet_Data;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.SdkDataListener;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

class CameraEventHandler implements SdkDataListener {
    final MyCameraDetailActivity activity;

    CameraEventHandler(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataOne(FosEvet_Data eData) {
        // The payload is decoded with the platform default charset and only logged; the other
        // logging-only callbacks work the same way.
        LogUtil.info("MyCameraDetailActivity", new String(eData.data));
    }

    @Override
    public void onDataTwo(FosEvet_Data eData) {
        String data = new String(eData.data);
        if (!TextUtils.isEmpty(data)) {
            // "<volume>" is 8 characters long, so the substring starts just after the opening tag.
            // For example, "<volume>42</volume>" yields 42. A missing tag or a non-numeric value
            // throws, because nothing here catches it.
            this.activity.integer = Integer.parseInt(data.substring(data.indexOf("<volume>") + 8, data.indexOf("</volume>")));
            // The parsed volume is stored in the activity even when the seek bar has not been
            // created yet.
            if (this.activity.musicSeekBar != null && this.activity.integer != null) {
                this.activity.musicSeekBar.setProgress(this.activity.integer.intValue());
            }
        }
    }

    @Override
    public void onDataThree(FosEvet_Data eData) {
        LogUtil.info("MyCameraDetailActivity", new String(eData.data));
    }

    @Override
    public void onDataFour(FosEvet_Data data) {
        // While irSwitching is set, the whole event is ignored, so irMode and the radio group keep
        // their current values.
        if (!this.activity.irSwitching) {
            String irData = new String(data.data);
            LogUtil.info("MyCameraDetailActivity", irData);
            if (!TextUtils.isEmpty(irData)) {
                // Mode is checked first and state only as a fallback. Mode 0 selects auto and mode
                // 2 selects schedule. Any other mode selects on when the state is 0, and off
                // otherwise. For example, "<mode>1</mode><state>0</state>" selects rb_ir_on.
                if ("0".equals(irData.substring(irData.indexOf("<mode>") + 6, irData.indexOf("</mode>")))) {
                    this.activity.irMode = R.id.rb_ir_auto;
                } else if ("2".equals(irData.substring(irData.indexOf("<mode>") + 6, irData.indexOf("</mode>")))) {
                    this.activity.irMode = R.id.rb_ir_schedule;
                } else if ("0".equals(irData.substring(irData.indexOf("<state>") + 7, irData.indexOf("</state>")))) {
                    this.activity.irMode = R.id.rb_ir_on;
                } else {
                    this.activity.irMode = R.id.rb_ir_off;
                }
                if (this.activity.extraRadioGroup != null) {
                    this.activity.extraRadioGroup.checkById(this.activity.irMode);
                }
            }
        }
    }

    @Override
    public void onDataFive(FosEvet_Data data) {
    }

    @Override
    public void onDataSix(FosEvet_Data eData) {
        try {
            // A failure in decoding or in parseMapList is caught and printed. In that case
            // cruiseList keeps its previous value.
            String name = new String(eData.data, "GB2312");
            // The parsed list is stored even when the adapter is null, but it is shown only once
            // that adapter exists.
            this.activity.cruiseList = this.activity.parseMapList(name);
            if (this.activity.presetPointAdapter != null) {
                this.activity.showCruiseMaps(this.activity.cruiseList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataSeven(FosEvet_Data eData) {
        try {
            String pointName = new String(eData.data, "GB2312");
            // As in onDataSix, pointList is updated whenever parsing succeeds, and it is displayed
            // only if cruiseMapAdapter exists.
            this.activity.pointList = this.activity.parsePointList(pointName);
            if (this.activity.cruiseMapAdapter != null) {
                this.activity.showPresetPoints(this.activity.pointList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataEight(FosEvet_Data data) {
        boolean z = true;
        String temp = new String(data.data);
        try {
            // The offsets 10 and 8 are the lengths of "<isMirror>" and "<isFlip>". For
            // "<isMirror>1</isMirror><isFlip>0</isFlip>", the mirror button is selected and the
            // flip button is not.
            this.activity.mirrorState = Integer.parseInt(temp.substring(temp.indexOf("<isMirror>") + 10, temp.indexOf("</isMirror>")));
            this.activity.mirrorValue = Integer.parseInt(temp.substring(temp.indexOf("<isFlip>") + 8, temp.indexOf("</isFlip>")));
            if (this.activity.mirrorButton != null) {
                this.activity.mirrorButton.setSelected(this.activity.mirrorState == 1);
            }
            if (this.activity.flipButton != null) {
                if (this.activity.mirrorValue != 1) {
                    z = false;
                }
                this.activity.flipButton.setSelected(z);
            }
        } catch (Exception e) {
            // Any parse failure resets both values to 0, even if the first one had already parsed.
            // The buttons keep their previous selection.
            this.activity.mirrorState = 0;
            this.activity.mirrorValue = 0;
        }
    }

    @Override
    public void onDataNine(FosEvet_Data data) {
        // The raw text is kept for onDataThirteen, which takes the resolution, bit rate and frame
        // rate lists from it.
        this.activity.pendingText = new String(data.data);
        this.activity.loadLiveSettings();
    }

    @Override
    public void onDataTen(FosEvet_Data data) {
    }

    @Override
    public void onDataEleven(FosEvet_Data data) {
    }

    @Override
    public void onDataTwelve(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
    }

    @Override
    public void onDataThirteen(FosEvet_Data data) {
        String tmepSteamType = new String(data.data);
        LogUtil.info("MyCameraDetailActivity", "onStreamTypeEventChg = " + tmepSteamType);
        // This only runs once onDataNine has stored text. Otherwise the stream type event is only
        // logged.
        if (!this.activity.pendingText.equals("")) {
            try {
                // The stream type indexes the "&"-separated lists. For example, streamType 1 with
                // "<resolution>a&b&c</resolution>" picks "b". An index past the end of a list, or
                // a missing tag, throws and is swallowed by the empty catch.
                String streamType = tmepSteamType.substring(tmepSteamType.indexOf("<streamType>") + 12, tmepSteamType.indexOf("</streamType>"));
                this.activity.lastQuality = Integer.parseInt(streamType);
                // A negative stream type is stored in lastQuality but applies nothing.
                if (this.activity.lastQuality >= 0) {
                    // resolution, bit rate and frame rate lists are "&"-separated, one entry per stream type
                    this.activity.applyStreamQuality(this.activity.pendingText.substring(this.activity.pendingText.indexOf("<resolution>") + 12, this.activity.pendingText.indexOf("</resolution>")).split("&")[this.activity.lastQuality], this.activity.pendingText.substring(this.activity.pendingText.indexOf("<bitRate>") + 9, this.activity.pendingText.indexOf("</bitRate>")).split("&")[this.activity.lastQuality], this.activity.pendingText.substring(this.activity.pendingText.indexOf("<frameRate>") + 11, this.activity.pendingText.indexOf("</frameRate>")).split("&")[this.activity.lastQuality]);
                    LogUtil.info("MyCameraDetailActivity", "SDK 返回的清晰度 = " + this.activity.hdSdValue);
                    // After applyStreamQuality, the seek bar is moved to the activity's hdSdValue,
                    // not to the stream type.
                    if (this.activity.hdSeekBar != null) {
                        LogUtil.info("MyCameraDetailActivity", "sb_hdsd 设置 SDK 返回的清晰度 = " + this.activity.hdSdValue);
                        this.activity.hdSeekBar.setProgress(this.activity.hdSdValue);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDataFourteen(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
    }

    @Override
    public void onDataFifteen(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
    }

    @Override
    public void onDataSixteen(FosEvet_Data data) {
    }

    @Override
    public void onDataSeventeen(FosEvet_Data eData) {
        this.activity.parseResult(new String(eData.data));
    }

    @Override
    public void onDataEighteen(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
        // Live video is closed before startRecording is called.
        this.activity.closeLiveVideo(false);
        this.activity.startRecording();
    }

    @Override
    public void onDataNineteen(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
        // The message comes from a string resource and is shown before live video is closed.
        ToastUtil.show(this.activity.getApplicationContext(), R.string.live_video_not_enough_sdsize);
        this.activity.closeLiveVideo(false);
    }

    @Override
    public void onDataTwenty(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
        this.activity.uiHandler.sendEmptyMessage(1141);
        if (this.activity.recordRequested) {
            this.activity.recordRequested = false;
        }
        // The recording fields are cleared before startRecording is called again, so that call
        // sees no active task.
        this.activity.recordActive = false;
        this.activity.recordingTask = null;
        this.activity.startRecording();
    }

    @Override
    public void onDataTwentyOne(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
        this.activity.closeLiveVideo(false);
    }

    @Override
    public void onDataTwentyTwo(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
        this.activity.closeLiveVideo(false);
    }

    @Override
    public void onDataTwentyThree(FosEvet_Data data) {
        this.activity.handleStateMessage(new String(data.data));
    }

    @Override
    public void onDataTwentyFour(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
    }

    @Override
    public void onDataTwentyFive(FosEvet_Data data) {
    }

    @Override
    public void onDataTwentySix(FosEvet_Data data) {
    }

    @Override
    public void onDataTwentySeven(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
    }

    @Override
    public void onDataTwentyEight(FosEvet_Data data) {
    }

    @Override
    public void onDataTwentyNine(FosEvet_Data data) {
    }

    @Override
    public void onDataThirty(FosEvet_Data data) {
        LogUtil.info("MyCameraDetailActivity", new String(data.data));
    }

    @Override
    public void onDataThirtyOne(FosEvet_Data data) {
        String tmpProductInfo = new String(data.data);
        LogUtil.debug("MyCameraDetailActivity", "getEvent productAllInfo:" + tmpProductInfo);
        // An empty payload marks all three handles as -1, distinct from the 0 or 1 set by parsing.
        if (TextUtils.isEmpty(tmpProductInfo)) {
            AppState.currentCameraInfo.setAlarmHandle(-1);
            AppState.currentCameraInfo.setAudioHandle(-1);
            AppState.currentCameraInfo.setVideoHandle(-1);
            return;
        }
        try {
            // bits 0, 1 and 2 of ambarellaFlag map to the three handles
            int ambaFlag = Integer.parseInt(tmpProductInfo.substring(tmpProductInfo.indexOf("<ambarellaFlag>") + 15, tmpProductInfo.indexOf("</ambarellaFlag>")));
            // For example, a flag value of 5 (binary 101) sets the alarm handle to 1, the audio
            // handle to 0 and the video handle to 1. A parse failure leaves all three unchanged.
            if ((ambaFlag & 1) == 0) {
                AppState.currentCameraInfo.setAlarmHandle(0);
            } else {
                AppState.currentCameraInfo.setAlarmHandle(1);
            }
            if ((ambaFlag & 2) == 0) {
                AppState.currentCameraInfo.setAudioHandle(0);
            } else {
                AppState.currentCameraInfo.setAudioHandle(1);
            }
            if ((ambaFlag & 4) == 0) {
                AppState.currentCameraInfo.setVideoHandle(0);
            } else {
                AppState.currentCameraInfo.setVideoHandle(1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDataThirtyTwo(FosEvet_Data data) {
    }
}

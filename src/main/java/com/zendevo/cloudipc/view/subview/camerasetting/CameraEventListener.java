/*
 * Takes device event payloads from the SDK listener and updates the camera settings fragment. Only
 * three callbacks act, and they are the ones with a body. Each turns the payload bytes into a
 * string and cuts one value out from between a pair of XML-style tags by indexOf. The values set
 * fields on the owning fragment (hdrUnsupported, hdrCheckCount) or handle flags on
 * AppState.currentCameraInfo, and the fragment then works out whether the HDR control is enabled
 * in updateHdrEnabled. Parse failures are swallowed, so the field keeps its earlier value.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.TextUtils;

import com.daltavia.sdk.FosEvet_Data;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.SdkDataListener;
import com.zendevo.cloudipc.helper.LogUtil;

class CameraEventListener implements SdkDataListener {
    /**
     * Fragment whose fields and methods these callbacks use, fixed at construction.
     */
    final CameraSettingFragment owner;

    CameraEventListener(CameraSettingFragment fragment) {
        owner = fragment;
    }

    public void onDataOne(FosEvet_Data data) {
    }

    public void onDataTwo(FosEvet_Data data) {
    }

    public void onDataThree(FosEvet_Data data) {
    }

    public void onDataFour(FosEvet_Data data) {
        // new String(bytes) decodes with the platform default charset. An empty payload skips both
        // the parse and the updateHdrEnabled call.
        String e = new String(data.data);
        LogUtil.debug("CameraSetting", e);
        if (!TextUtils.isEmpty(e)) {
            try {
                // The +7 skips the opening tag "<state>" itself. A state of exactly "0" marks HDR
                // as unsupported and any other text clears the flag. If the closing tag is absent,
                // substring throws, so the flag keeps its old value but updateHdrEnabled still
                // runs.
                if ("0".equals(e.substring(e.indexOf("<state>") + 7, e.indexOf("</state>")))) {
                    owner.hdrUnsupported = true;
                } else {
                    owner.hdrUnsupported = false;
                }
            } catch (Exception e1) {
            }
            owner.updateHdrEnabled();
        }
    }

    public void onDataFive(FosEvet_Data data) {
    }

    public void onDataSix(FosEvet_Data data) {
    }

    public void onDataSeven(FosEvet_Data data) {
    }

    public void onDataEight(FosEvet_Data data) {
    }

    public void onDataNine(FosEvet_Data data) {
        // Unlike onDataFour there is no empty check, so updateHdrEnabled runs for every payload.
        String e = new String(data.data);
        try {
            // The +16 skips "<mainStreamType>", and the number inside picks an entry from the
            // '&'-separated resolution list. Example: mainStreamType 1 with resolution "0&3&5"
            // splits to [0,3,5] and stores 3 in hdrCheckCount.
            int mainIndex = Integer.parseInt(e.substring(
                    e.indexOf("<mainStreamType>") + 16, e.indexOf("</mainStreamType>")));
            String[] splits = e.substring(e.indexOf("<resolution>") + 12, e.indexOf("</resolution>")).split("&");
            // An index past the list or a non-numeric entry throws, which leaves hdrCheckCount
            // unchanged.
            owner.hdrCheckCount = Integer.parseInt(splits[mainIndex]);
        } catch (Exception e1) {
        }
        owner.updateHdrEnabled();
    }

    public void onDataTwentyNine(FosEvet_Data data) {
    }

    public void onDataThirty(FosEvet_Data data) {
    }

    public void onDataTen(FosEvet_Data data) {
    }

    public void onDataEleven(FosEvet_Data data) {
    }

    public void onDataTwelve(FosEvet_Data data) {
    }

    public void onDataThirteen(FosEvet_Data data) {
    }

    public void onDataFourteen(FosEvet_Data data) {
    }

    public void onDataFifteen(FosEvet_Data data) {
    }

    public void onDataSixteen(FosEvet_Data data) {
    }

    public void onDataSeventeen(FosEvet_Data data) {
    }

    public void onDataEighteen(FosEvet_Data data) {
    }

    public void onDataNineteen(FosEvet_Data data) {
    }

    public void onDataTwenty(FosEvet_Data data) {
    }

    public void onDataTwentyOne(FosEvet_Data data) {
    }

    public void onDataTwentyTwo(FosEvet_Data data) {
    }

    public void onDataTwentyThree(FosEvet_Data data) {
    }

    public void onDataTwentyFour(FosEvet_Data data) {
    }

    public void onDataTwentyFive(FosEvet_Data data) {
    }

    public void onDataTwentySix(FosEvet_Data data) {
    }

    public void onDataTwentySeven(FosEvet_Data data) {
    }

    public void onDataTwentyEight(FosEvet_Data data) {
    }

    public void onDataThirtyOne(FosEvet_Data data) {
        // Progress is hidden before any parsing, so it closes even when the payload is empty or
        // malformed.
        owner.hideProgress(0, 0);
        String e = new String(data.data);
        // An empty payload sets all three handles to -1, apart from the 0 and 1 values that come
        // from the flag.
        if (TextUtils.isEmpty(e)) {
            AppState.currentCameraInfo.setAlarmHandle(-1);
            AppState.currentCameraInfo.setAudioHandle(-1);
            AppState.currentCameraInfo.setVideoHandle(-1);
        } else {
            try {
                // The +15 skips "<ambarellaFlag>". Bit value 1 drives the alarm handle, 2 the
                // audio handle and 4 the video handle. Example: flag 5 (binary 101) sets alarm 1,
                // audio 0 and video 1, and calls resetHdrView because bit 1 is set.
                int flag = Integer.parseInt(
                        e.substring(e.indexOf("<ambarellaFlag>") + 15,
                                    e.indexOf("</ambarellaFlag>")));
                if ((flag & 1) == 0) {
                    AppState.currentCameraInfo.setAlarmHandle(0);
                } else {
                    AppState.currentCameraInfo.setAlarmHandle(1);
                    owner.resetHdrView();
                }
                if ((flag & 2) == 0) {
                    AppState.currentCameraInfo.setAudioHandle(0);
                } else {
                    AppState.currentCameraInfo.setAudioHandle(1);
                }
                if ((flag & 4) == 0) {
                    AppState.currentCameraInfo.setVideoHandle(0);
                } else {
                    AppState.currentCameraInfo.setVideoHandle(1);
                }
            } catch (Exception e1) {
            }
        }
        // hdrLoaded is set on every path, even when the flag fails to parse.
        owner.hdrLoaded = true;
    }

    public void onDataThirtyTwo(FosEvet_Data data) {
    }
}

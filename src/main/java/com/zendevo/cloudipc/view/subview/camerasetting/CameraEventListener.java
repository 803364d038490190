package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.TextUtils;

import com.daltavia.sdk.FosEvet_Data;
import com.zendevo.cloudipc.Global;
import com.zendevo.cloudipc.callback.SdkDataListener;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * Receives SDK events for the current camera. Only the infrared LED state, video stream parameter
 * and ambarella flag events are handled; the rest are ignored.
 */
class CameraEventListener implements SdkDataListener {
    final CameraSettingFragment owner;

    CameraEventListener(CameraSettingFragment fragment) {
        owner = fragment;
    }

    public void onEvent1(FosEvet_Data data) {
    }

    public void onEvent2(FosEvet_Data data) {
    }

    public void onEvent3(FosEvet_Data data) {
    }

    public void onInfraLedStateEvent(FosEvet_Data data) {
        String e = new String(data.data);
        LogUtil.debug("CameraSetting", e);
        if (!TextUtils.isEmpty(e)) {
            try {
                // The value is cut out between the tags; 7 is the length of "<state>". "0" marks
                // HDR unsupported and any other value clears the mark. A missing tag throws, the
                // exception is swallowed and the flag is left as it was. updateHdrEnabled still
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

    public void onEvent5(FosEvet_Data data) {
    }

    public void onEvent6(FosEvet_Data data) {
    }

    public void onEvent7(FosEvet_Data data) {
    }

    public void onEvent8(FosEvet_Data data) {
    }

    public void onVideoStreamParamEvent(FosEvet_Data data) {
        String e = new String(data.data);
        try {
            // 16 and 12 are the lengths of "<mainStreamType>" and "<resolution>". The main stream
            // type indexes the &-separated resolution list, so type 1 with "0&2&3" gives
            // hdrCheckCount 2. Any parse failure leaves hdrCheckCount unchanged.
            int mainIndex = Integer.parseInt(e.substring(
                    e.indexOf("<mainStreamType>") + 16, e.indexOf("</mainStreamType>")));
            String[] splits = e.substring(e.indexOf("<resolution>") + 12, e.indexOf("</resolution>")).split("&");
            owner.hdrCheckCount = Integer.parseInt(splits[mainIndex]);
        } catch (Exception e1) {
        }
        owner.updateHdrEnabled();
    }

    public void onEvent29(FosEvet_Data data) {
    }

    public void onEvent30(FosEvet_Data data) {
    }

    public void onEvent10(FosEvet_Data data) {
    }

    public void onEvent11(FosEvet_Data data) {
    }

    public void onEvent12(FosEvet_Data data) {
    }

    public void onEvent13(FosEvet_Data data) {
    }

    public void onEvent14(FosEvet_Data data) {
    }

    public void onEvent15(FosEvet_Data data) {
    }

    public void onEvent16(FosEvet_Data data) {
    }

    public void onEvent17(FosEvet_Data data) {
    }

    public void onEvent18(FosEvet_Data data) {
    }

    public void onEvent19(FosEvet_Data data) {
    }

    public void onEvent20(FosEvet_Data data) {
    }

    public void onEvent21(FosEvet_Data data) {
    }

    public void onEvent22(FosEvet_Data data) {
    }

    public void onEvent23(FosEvet_Data data) {
    }

    public void onEvent24(FosEvet_Data data) {
    }

    public void onEvent25(FosEvet_Data data) {
    }

    public void onEvent26(FosEvet_Data data) {
    }

    public void onEvent27(FosEvet_Data data) {
    }

    public void onEvent28(FosEvet_Data data) {
    }

    public void onAmbarellaFlagEvent(FosEvet_Data data) {
        // Progress is hidden first, so it goes away even when the payload is empty or unparsable.
        owner.hideProgress(0, 0);
        String e = new String(data.data);
        if (TextUtils.isEmpty(e)) {
            // An empty payload sets all three bits to -1, distinct from the 0 or 1 of a parsed
            // flag.
            Global.currentPlayCamera.setAmbarellaBit0(-1);
            Global.currentPlayCamera.setAmbarellaBit1(-1);
            Global.currentPlayCamera.setAmbarellaBit2(-1);
        } else {
            try {
                // 15 is the length of "<ambarellaFlag>". Bits 0 to 2 of the flag map to the three
                // camera bits, so flag 5 gives bit0 1, bit1 0, bit2 1. Only a set bit0 resets the
                // HDR view. On a parse error the bits are left untouched.
                int flag = Integer.parseInt(
                        e.substring(e.indexOf("<ambarellaFlag>") + 15,
                                    e.indexOf("</ambarellaFlag>")));
                if ((flag & 1) == 0) {
                    Global.currentPlayCamera.setAmbarellaBit0(0);
                } else {
                    Global.currentPlayCamera.setAmbarellaBit0(1);
                    owner.resetHdrView();
                }
                if ((flag & 2) == 0) {
                    Global.currentPlayCamera.setAmbarellaBit1(0);
                } else {
                    Global.currentPlayCamera.setAmbarellaBit1(1);
                }
                if ((flag & 4) == 0) {
                    Global.currentPlayCamera.setAmbarellaBit2(0);
                } else {
                    Global.currentPlayCamera.setAmbarellaBit2(1);
                }
            } catch (Exception e1) {
            }
        }
        // hdrLoaded is set on every path, including an empty or unparsable payload.
        owner.hdrLoaded = true;
    }

    public void onEvent32(FosEvet_Data data) {
    }
}

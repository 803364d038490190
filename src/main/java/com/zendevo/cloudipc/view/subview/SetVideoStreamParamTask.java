/*
 * Turns a quality value into a VideoStreamParam and sends it to the camera on a worker thread,
 * then posts the result under code 10045. The resolution code, bit rate and frame rate are chosen
 * from ResolutionPreset tables. The choice depends on whether the camera has a special sensor and
 * on whether the session's domain suffix is CN. GOP is then derived from the chosen frame rate.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.VideoStreamParam;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.ResolutionPreset;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;

class SetVideoStreamParamTask implements Runnable {
    final MyCameraDetailActivity activity;
    private final int quality;

    SetVideoStreamParamTask(MyCameraDetailActivity activity, int quality) {
        this.activity = activity;
        this.quality = quality;
    }

    @Override
    public void run() {
        VideoStreamParam param = new VideoStreamParam();
        // The stream type reuses lastQuality only when it lies in 0 to 3. For example, -1 or 5
        // falls back to 0.
        if (this.activity.lastQuality < 0 || this.activity.lastQuality >= 4) {
            param.streamType = 0;
        } else {
            param.streamType = this.activity.lastQuality;
        }
        if (CommonUtils.hasSpecialSensor(this.activity.camera)) {
            // For special-sensor cameras there are three bands. Quality 26 to 75 uses code 0 with
            // the 720P presets, and 76 to 100 uses code 7 with the 1080P presets. Anything else,
            // below 26 or above 100, uses code 3 with the 360P presets. For example, 80 gives
            // 1080P and 10 gives 360P.
            if (this.quality < 26 || this.quality > 75) {
                if (this.quality <= 75 || this.quality > 100) {
                    param.resolution = 3;
                    param.bitRate = ResolutionPreset.UHD_360P.profileMax(this.quality);
                    param.frameRate = ResolutionPreset.UHD_360P_FPS.profileDefault(this.quality);
                } else {
                    param.resolution = 7;
                    param.bitRate = ResolutionPreset.UHD_1080P.profileMax(this.quality);
                    param.frameRate = ResolutionPreset.UHD_1080P_FPS.profileDefault(this.quality);
                }
            } else {
                param.resolution = 0;
                // Within the 720P band, only the bit-rate table differs between CN and other
                // domains; the frame-rate table is the same.
                if (UserSession.getInstance().getDomainSuffix() == DomainSuffix.CN) {
                    param.bitRate = ResolutionPreset.UHD_CN_720P.profileMax(this.quality);
                    param.frameRate = ResolutionPreset.UHD_720P_FPS.profileDefault(this.quality);
                } else {
                    param.bitRate = ResolutionPreset.UHD_COM_720P.profileMax(this.quality);
                    param.frameRate = ResolutionPreset.UHD_720P_FPS.profileDefault(this.quality);
                }
            }
            // GOP is twice the frame rate for CN and three times otherwise. For example, a frame
            // rate of 15 gives 30 or 45.
            if (UserSession.getInstance().getDomainSuffix() == DomainSuffix.CN) {
                param.GOP = param.frameRate * 2;
            } else {
                param.GOP = param.frameRate * 3;
            }
        } else if (UserSession.getInstance().getDomainSuffix() == DomainSuffix.CN) {
            // Other cameras split at 50. Quality 50 or above uses code 0 with the 720P presets,
            // and below 50 uses code 3 with the 360P presets.
            if (this.quality >= 50) {
                param.resolution = 0;
                param.bitRate = ResolutionPreset.HD_CN_720P.profileMax(this.quality);
                param.frameRate = ResolutionPreset.HD_CN_720P_FPS.profileDefault(this.quality);
                param.GOP = param.frameRate * 2;
            } else {
                param.resolution = 3;
                param.bitRate = ResolutionPreset.HD_CN_360P.profileMax(this.quality);
                param.frameRate = ResolutionPreset.HD_CN_360P_FPS.profileDefault(this.quality);
                param.GOP = param.frameRate * 2;
            }
        } else if (this.quality >= 50) {
            param.resolution = 0;
            param.bitRate = ResolutionPreset.HD_COM_720P.profileMax(this.quality);
            param.frameRate = ResolutionPreset.HD_COM_720P_FPS.profileDefault(this.quality);
            param.GOP = param.frameRate * 3;
        } else {
            param.resolution = 3;
            param.bitRate = ResolutionPreset.HD_COM_360P.profileMax(this.quality);
            param.frameRate = ResolutionPreset.HD_COM_360P_FPS.profileDefault(this.quality);
            param.GOP = param.frameRate * 3;
        }
        LogUtil.info("MyCameraDetailActivity", "SetVideoStreamParam begin , 传入的 hdsdValue  = " + this.activity.hdSdValue);
        int result = FosSdkJNI.SetVideoStreamParam(this.activity.camera.getLoginHandle(), param, 1500);
        LogUtil.info("MyCameraDetailActivity", "SetVideoStreamParam end , 传入的 hdsdValue  = " + this.activity.hdSdValue + " , 结果 = " + result);
        // The message carries the activity's hdSdValue, not the quality used to build the
        // parameters.
        this.activity.sendUiMessage(result, 10045, this.activity.hdSdValue);
    }
}

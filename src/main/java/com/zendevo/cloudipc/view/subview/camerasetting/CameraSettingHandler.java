package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.DevState;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.Global;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;
import com.ipc.ipcamera.thom.R;

/**
 * Handles results for the camera setting screen. It updates both the fragment and
 * Global.currentPlayCamera, one callback per result type.
 */
class CameraSettingHandler extends MessageCallback {
    final CameraSettingFragment owner;

    CameraSettingHandler(CameraSettingFragment fragment) {
        this.owner = fragment;
    }

    /**
     * With switchReady set, only the data the camera object lacks is requested. Data already
     * cached sets its loaded flag at once. Without switchReady, applySwitchConfig runs instead.
     */
    public void onLoginSuccess(Message msg) {
        if (this.owner.switchReady) {
            if (Global.currentPlayCamera.getDevInfo() == null) {
                CommonUtils.requestDevInfo();
            } else {
                this.owner.talkLoaded = true;
            }
            if (Global.currentPlayCamera.getProductAllInfo() == null) {
                CommonUtils.requestProductAllInfo();
                // The loading indicator is started only when product info has to be fetched.
                this.owner.startLoading();
            } else {
                this.owner.nightlightLoaded = true;
            }
            // A refresh is submitted when device state is missing or refreshSdState returns true.
            // Either way applySwitchConfig is not reached.
            if (Global.currentPlayCamera.getDevState() == null
                || CommonUtils.refreshSdState(Global.currentPlayCamera)) {
                CommonUtils.submitRefreshTask();
                return;
            }
            return;
        }
        this.owner.applySwitchConfig();
    }

    /**
     * This and every other login failure callback do the same thing: reset the camera state,
     * resync the switches, then hide progress with the message from getErrorMsgId(true). A zero id
     * leaves the progress shown.
     */
    public void onLoginUserPwdError(Message msg) {
        Global.currentPlayCamera.resetState();
        this.owner.syncSwitchState();
        if (this.owner.getErrorMsgId(true) != 0) {
            this.owner.hideProgress(this.owner.getErrorMsgId(true), 0);
        }
    }

    public void onLoginMaxUsers(Message msg) {
        Global.currentPlayCamera.resetState();
        this.owner.syncSwitchState();
        if (this.owner.getErrorMsgId(true) != 0) {
            this.owner.hideProgress(this.owner.getErrorMsgId(true), 0);
        }
    }

    public void onLoginTimeout(Message msg) {
        Global.currentPlayCamera.resetState();
        this.owner.syncSwitchState();
        if (this.owner.getErrorMsgId(true) != 0) {
            this.owner.hideProgress(this.owner.getErrorMsgId(true), 0);
        }
    }

    public void onLoginDenied(Message msg) {
        Global.currentPlayCamera.resetState();
        this.owner.syncSwitchState();
        if (this.owner.getErrorMsgId(true) != 0) {
            this.owner.hideProgress(this.owner.getErrorMsgId(true), 0);
        }
    }

    public void onLoginNetError(Message msg) {
        Global.currentPlayCamera.resetState();
        this.owner.syncSwitchState();
        if (this.owner.getErrorMsgId(true) != 0) {
            this.owner.hideProgress(this.owner.getErrorMsgId(true), 0);
        }
    }

    public void onLoginUnknownError(Message msg) {
        Global.currentPlayCamera.resetState();
        this.owner.syncSwitchState();
        if (this.owner.getErrorMsgId(true) != 0) {
            this.owner.hideProgress(this.owner.getErrorMsgId(true), 0);
        }
    }

    public void onLoginFail(Message msg) {
        LogUtil.debug("CameraSetting", "onLoginFail--------------------------------");
        Global.currentPlayCamera.resetState();
        this.owner.syncSwitchState();
        if (this.owner.getErrorMsgId(true) != 0) {
            this.owner.hideProgress(this.owner.getErrorMsgId(true), 0);
        }
    }

    public void onGetDevStateSuccess(Message msg) {
        DevState ds = (DevState) msg.obj;
        // The state is stored only when non-null. infraLedState 1 marks HDR unsupported and any
        // other value clears the mark.
        if (ds != null) {
            Global.currentPlayCamera.setDevState(ds);
        }
        if (ds.infraLedState == 1) {
            this.owner.hdrUnsupported = true;
        } else {
            this.owner.hdrUnsupported = false;
        }
        this.owner.updateHdrEnabled();
    }

    public void onGetDevStateFail(Message msg) {
    }

    public void onSetNightLightSuccess(Message msg) {
        // msg.obj is the state the task requested, and 1 means on. The activity is cast, so the
        // fragment has to be hosted by MyCameraDetailFragmentActivity.
        if (((Integer) msg.obj).intValue() == 1) {
            this.owner.nightlightToggle.setChecked(true);
            ((MyCameraDetailFragmentActivity) this.owner.getActivity()).nightLightState = 1;
            this.owner.hideProgress(0, 0);
            return;
        }
        this.owner.nightlightToggle.setChecked(false);
        ((MyCameraDetailFragmentActivity) this.owner.getActivity()).nightLightState = 0;
        this.owner.hideProgress(0, 0);
    }

    /**
     * On failure the switches are resynced from stored state, not flipped. The toast names the
     * direction that failed.
     */
    public void onSetNightLightFail(Message msg) {
        if (((Integer) msg.obj).intValue() == 1) {
            this.owner.syncSwitchState();
            this.owner.hideProgress(R.string.open_nightlight_fail, 0);
            return;
        }
        this.owner.syncSwitchState();
        this.owner.hideProgress(R.string.close_nightlight_fail, 0);
    }

    public void onSetLedSuccess(Message msg) {
        // Same rule as the night light: 1 switches the toggle on and anything else switches it
        // off.
        if (((Integer) msg.obj).intValue() == 1) {
            this.owner.ledToggle.setChecked(true);
            ((MyCameraDetailFragmentActivity) this.owner.getActivity()).ledState = 1;
            this.owner.hideProgress(0, 0);
            return;
        }
        this.owner.ledToggle.setChecked(false);
        ((MyCameraDetailFragmentActivity) this.owner.getActivity()).ledState = 0;
        this.owner.hideProgress(0, 0);
    }

    public void onSetLedFail(Message msg) {
        if (((Integer) msg.obj).intValue() == 1) {
            this.owner.syncSwitchState();
            this.owner.hideProgress(R.string.open_led_fail, 0);
            return;
        }
        this.owner.syncSwitchState();
        this.owner.hideProgress(R.string.close_led_fail, 0);
    }

    public void onGetHdrSuccess(Message msg) {
        // hdrIdle and hdrLoaded are set on every HDR reply, success or failure. State 1 means on
        // and anything else off. A null toggle or null camera just skips its own update.
        this.owner.hdrIdle = true;
        this.owner.hdrLoaded = true;
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "获取HDR信息成功: " + state);
        if (state.intValue() == 1) {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(true);
            }
            if (Global.currentPlayCamera != null) {
                Global.currentPlayCamera.setHdrOpen(true);
            }
        } else {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(false);
            }
            if (Global.currentPlayCamera != null) {
                Global.currentPlayCamera.setHdrOpen(false);
            }
        }
        this.owner.finishLoading();
    }

    /**
     * On failure the toggle and the camera keep the stored isHdrOpen value. Progress is hidden
     * with -1, as in every HDR failure.
     */
    public void onGetHdrFail(Message msg) {
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "获取hdr信息失败: " + state);
        this.owner.hdrLoaded = true;
        this.owner.hdrIdle = true;
        if (this.owner.hdrToggle != null) {
            this.owner.hdrToggle.setChecked(Global.currentPlayCamera.isHdrOpen());
        }
        if (Global.currentPlayCamera != null) {
            Global.currentPlayCamera.setHdrOpen(Global.currentPlayCamera.isHdrOpen());
        }
        this.owner.finishLoading();
        this.owner.hideProgress(R.string.get_hdr_message_fail, -1);
    }

    public void onSetHdrSuccess(Message msg) {
        // Unlike the get path, progress is hidden here and finishLoading is not called.
        this.owner.hideProgress(0, 0);
        this.owner.hdrIdle = true;
        this.owner.hdrLoaded = true;
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "设置hdr信息成功: " + state);
        if (state.intValue() == 1) {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(true);
            }
            if (Global.currentPlayCamera != null) {
                Global.currentPlayCamera.setHdrOpen(true);
            }
        } else {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(false);
            }
            if (Global.currentPlayCamera != null) {
                Global.currentPlayCamera.setHdrOpen(false);
            }
        }
    }

    public void onSetHdrFail(Message msg) {
        this.owner.hdrIdle = true;
        this.owner.hdrLoaded = true;
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "设置hdr信息失败: " + state);
        // The toggle is set opposite to the requested mode: a failed enable (1) shows off and a
        // failed disable shows on. The camera's stored flag changes only when the toggle exists.
        if (state.intValue() == 1) {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(false);
                if (Global.currentPlayCamera != null) {
                    Global.currentPlayCamera.setHdrOpen(false);
                }
            }
            this.owner.hideProgress(R.string.open_hdr_fail, -1);
            return;
        }
        if (this.owner.hdrToggle != null) {
            this.owner.hdrToggle.setChecked(true);
            if (Global.currentPlayCamera != null) {
                Global.currentPlayCamera.setHdrOpen(true);
            }
        }
        this.owner.hideProgress(R.string.close_hdr_fail, -1);
    }

    public void onGetProductAllInfoSuccess(Message msg) {
        // nightlightLoaded is set on success and failure alike, before finishLoading runs. The
        // info is stored only when non-null.
        this.owner.nightlightLoaded = true;
        ProductAllInfo info = (ProductAllInfo) msg.obj;
        LogUtil.debug("CameraSetting", "获取ProductAllInfo成功: " + (info != null));
        if (info != null) {
            Global.currentPlayCamera.setProductAllInfo(info);
        }
        this.owner.finishLoading();
    }

    public void onGetProductAllInfoFail(Message msg) {
        this.owner.nightlightLoaded = true;
        this.owner.finishLoading();
    }

    public void onGetDevInfoSuccess(Message msg) {
        // talkLoaded follows the same rule for device info: it is set on both success and failure.
        this.owner.talkLoaded = true;
        DevInfo info = (DevInfo) msg.obj;
        LogUtil.debug("CameraSetting", "获取devInfo成功: " + (info != null));
        if (info != null) {
            Global.currentPlayCamera.setDevInfo(info);
        }
        this.owner.finishLoading();
    }

    public void onGetDevInfoFail(Message msg) {
        this.owner.talkLoaded = true;
        this.owner.finishLoading();
    }

    public void onSetVolumeFail(Message msg) {
        // The seek bar is re-enabled and snapped back to the last confirmed talkVolume.
        if (this.owner.talkSeekBar != null) {
            this.owner.talkSeekBar.setEnabled(true);
            this.owner.talkSeekBar.setProgress(this.owner.talkVolume.intValue());
        }
        ToastUtil.show(this.owner.getActivity(), R.string.live_video_set_volume_fail);
        LogUtil.debug("CameraSetting", "设置音量大小失败:" + this.owner.talkVolume);
    }

    public void onSetVolumeSuccess(Message msg) {
        // The volume echoed by the set request becomes the confirmed talkVolume, the value that
        // later failures restore.
        this.owner.talkVolume = (Integer) msg.obj;
        if (this.owner.talkSeekBar != null) {
            this.owner.talkSeekBar.setEnabled(true);
            this.owner.talkSeekBar.setProgress(this.owner.talkVolume.intValue());
        }
        LogUtil.debug("CameraSetting", "设置音量大小成功:" + this.owner.talkVolume);
    }

    public void onGetVolumeSuccess(Message msg) {
        this.owner.talkVolume = (Integer) msg.obj;
        if (this.owner.talkSeekBar != null) {
            this.owner.talkSeekBar.setEnabled(true);
            this.owner.talkSeekBar.setProgress(this.owner.talkVolume.intValue());
        }
        LogUtil.debug("CameraSetting", "获取音量大小成功:" + this.owner.talkVolume);
    }

    /**
     * Only logs; the seek bar keeps its current state.
     */
    public void onGetVolumeFail(Message msg) {
        LogUtil.debug("CameraSetting", "获取音量大小失败:" + this.owner.talkVolume);
    }
}

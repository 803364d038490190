/*
 * Turns the results of SDK requests into state on the camera settings fragment and on
 * AppState.currentCameraInfo. Each onMsg method handles one result id and outcome. The background
 * tasks in this package call owner.sendMessage with a return code, an id and a value, and the
 * matching callback here reads that value from msg.obj, either as an Integer or as an SDK object.
 * Load results set a per-section flag (talkLoaded, nightlightLoaded, hdrLoaded) and then call
 * finishLoading. Toggle results set the checkbox, copy the value into the detail activity or the
 * camera info, and hide progress.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.DevState;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;
import com.ipc.ipcamera.thom.R;

/**
 * Handles results for the camera setting screen. It updates both the fragment and
 * AppState.currentCameraInfo, one callback per result type.
 */
class CameraSettingHandler extends MessageCallback {
    final CameraSettingFragment owner;

    CameraSettingHandler(CameraSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        // When switchReady is set, only data that is still missing gets requested. Absent device
        // info or product info is fetched through CommonUtils tasks, and cached data marks its
        // section loaded at once. Otherwise the switch configuration is applied directly.
        if (this.owner.switchReady) {
            if (AppState.currentCameraInfo.getDevInfo() == null) {
                CommonUtils.submitCurrentDevInfoTask();
            } else {
                this.owner.talkLoaded = true;
            }
            if (AppState.currentCameraInfo.getProductInfo() == null) {
                CommonUtils.submitCurrentProductInfoTask();
                // resetHdrView runs only when product info has to be fetched.
                this.owner.resetHdrView();
            } else {
                this.owner.nightlightLoaded = true;
            }
            // A missing DevState, or refreshSdState returning true, queues a refresh. Both
            // branches return, so applySwitchConfig runs only when switchReady is false.
            if (AppState.currentCameraInfo.getDevState() == null
                || CommonUtils.refreshSdState(AppState.currentCameraInfo)) {
                CommonUtils.submitRefreshTask();
                return;
            }
            return;
        }
        this.owner.applySwitchConfig();
    }

    /**
     * This and every other login failure callback do the same thing: reset the camera state,
     * resync the switches, then hide progress with the message from getSwitchFailMessage(true). A zero id
     * leaves the progress shown.
     */
    @Override
    public void onMsg10005Code2(Message msg) {
        AppState.currentCameraInfo.logout();
        this.owner.syncSwitchState();
        if (this.owner.getSwitchFailMessage(true) != 0) {
            this.owner.hideProgress(this.owner.getSwitchFailMessage(true), 0);
        }
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        AppState.currentCameraInfo.logout();
        this.owner.syncSwitchState();
        if (this.owner.getSwitchFailMessage(true) != 0) {
            this.owner.hideProgress(this.owner.getSwitchFailMessage(true), 0);
        }
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        AppState.currentCameraInfo.logout();
        this.owner.syncSwitchState();
        if (this.owner.getSwitchFailMessage(true) != 0) {
            this.owner.hideProgress(this.owner.getSwitchFailMessage(true), 0);
        }
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        AppState.currentCameraInfo.logout();
        this.owner.syncSwitchState();
        if (this.owner.getSwitchFailMessage(true) != 0) {
            this.owner.hideProgress(this.owner.getSwitchFailMessage(true), 0);
        }
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        AppState.currentCameraInfo.logout();
        this.owner.syncSwitchState();
        if (this.owner.getSwitchFailMessage(true) != 0) {
            this.owner.hideProgress(this.owner.getSwitchFailMessage(true), 0);
        }
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        AppState.currentCameraInfo.logout();
        this.owner.syncSwitchState();
        if (this.owner.getSwitchFailMessage(true) != 0) {
            this.owner.hideProgress(this.owner.getSwitchFailMessage(true), 0);
        }
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        LogUtil.debug("CameraSetting", "onLoginFail--------------------------------");
        AppState.currentCameraInfo.logout();
        this.owner.syncSwitchState();
        if (this.owner.getSwitchFailMessage(true) != 0) {
            this.owner.hideProgress(this.owner.getSwitchFailMessage(true), 0);
        }
    }

    @Override
    public void onMsg10128Succ(Message msg) {
        DevState ds = (DevState) msg.obj;
        if (ds != null) {
            AppState.currentCameraInfo.setDevState(ds);
        }
        // An infraLedState of 1 marks HDR unsupported and any other value clears the flag. The HDR
        // control's enabled state is then worked out again.
        if (ds.infraLedState == 1) {
            this.owner.hdrUnsupported = true;
        } else {
            this.owner.hdrUnsupported = false;
        }
        this.owner.updateHdrEnabled();
    }

    @Override
    public void onMsg10128Fail(Message msg) {
    }

    @Override
    public void onMsg10162Succ(Message msg) {
        // msg.obj holds the state that SetNightLightStateTask asked for. A value of 1 means on and
        // any other value means off, and the checkbox and the activity's nightLightState are both
        // set to match.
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

    @Override
    public void onMsg10162Fail(Message msg) {
        // On failure the requested state picks the message: a failed switch-on shows
        // open_nightlight_fail and anything else shows close_nightlight_fail. syncSwitchState runs
        // before the message either way.
        if (((Integer) msg.obj).intValue() == 1) {
            this.owner.syncSwitchState();
            this.owner.hideProgress(R.string.open_nightlight_fail, 0);
            return;
        }
        this.owner.syncSwitchState();
        this.owner.hideProgress(R.string.close_nightlight_fail, 0);
    }

    @Override
    public void onMsg10226Succ(Message msg) {
        // Same pattern as the night light: 1 checks the LED toggle and sets the activity's
        // ledState to 1, and any other value clears both.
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

    @Override
    public void onMsg10226Fail(Message msg) {
        // The requested LED state picks between the open and close failure messages.
        if (((Integer) msg.obj).intValue() == 1) {
            this.owner.syncSwitchState();
            this.owner.hideProgress(R.string.open_led_fail, 0);
            return;
        }
        this.owner.syncSwitchState();
        this.owner.hideProgress(R.string.close_led_fail, 0);
    }

    @Override
    public void onMsg10233Succ(Message msg) {
        // Both flags are set before the toggle changes and before finishLoading runs.
        // ClearWaitingFlagTask is what clears hdrIdle again.
        this.owner.hdrIdle = true;
        this.owner.hdrLoaded = true;
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "获取HDR信息成功: " + state);
        // Mode 1 means on and anything else means off. The toggle and the cached hdrOpen flag each
        // have their own null check.
        if (state.intValue() == 1) {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(true);
            }
            if (AppState.currentCameraInfo != null) {
                AppState.currentCameraInfo.setHdrOpen(true);
            }
        } else {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(false);
            }
            if (AppState.currentCameraInfo != null) {
                AppState.currentCameraInfo.setHdrOpen(false);
            }
        }
        this.owner.finishLoading();
    }

    @Override
    public void onMsg10233Fail(Message msg) {
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "获取hdr信息失败: " + state);
        this.owner.hdrLoaded = true;
        this.owner.hdrIdle = true;
        if (this.owner.hdrToggle != null) {
            // The toggle is reset from the cached hdrOpen value, and the cached value stays as it
            // was.
            this.owner.hdrToggle.setChecked(AppState.currentCameraInfo.isHdrOpen());
        }
        if (AppState.currentCameraInfo != null) {
            AppState.currentCameraInfo.setHdrOpen(AppState.currentCameraInfo.isHdrOpen());
        }
        this.owner.finishLoading();
        this.owner.hideProgress(R.string.get_hdr_message_fail, -1);
    }

    @Override
    public void onMsg10234Succ(Message msg) {
        // Progress is hidden first. Unlike the get result, this callback does not call
        // finishLoading.
        this.owner.hideProgress(0, 0);
        this.owner.hdrIdle = true;
        this.owner.hdrLoaded = true;
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "设置hdr信息成功: " + state);
        if (state.intValue() == 1) {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(true);
            }
            if (AppState.currentCameraInfo != null) {
                AppState.currentCameraInfo.setHdrOpen(true);
            }
        } else {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(false);
            }
            if (AppState.currentCameraInfo != null) {
                AppState.currentCameraInfo.setHdrOpen(false);
            }
        }
    }

    @Override
    public void onMsg10234Fail(Message msg) {
        this.owner.hdrIdle = true;
        this.owner.hdrLoaded = true;
        Integer state = (Integer) msg.obj;
        LogUtil.debug("CameraSetting", "设置hdr信息失败: " + state);
        // msg.obj is the mode that was requested, so a failed switch-on turns the toggle back off
        // and a failed switch-off turns it back on. The cached hdrOpen value is updated only when
        // the toggle exists.
        if (state.intValue() == 1) {
            if (this.owner.hdrToggle != null) {
                this.owner.hdrToggle.setChecked(false);
                if (AppState.currentCameraInfo != null) {
                    AppState.currentCameraInfo.setHdrOpen(false);
                }
            }
            this.owner.hideProgress(R.string.open_hdr_fail, -1);
            return;
        }
        if (this.owner.hdrToggle != null) {
            this.owner.hdrToggle.setChecked(true);
            if (AppState.currentCameraInfo != null) {
                AppState.currentCameraInfo.setHdrOpen(true);
            }
        }
        this.owner.hideProgress(R.string.close_hdr_fail, -1);
    }

    @Override
    public void onMsg10127Succ(Message msg) {
        this.owner.nightlightLoaded = true;
        // Product info is stored only when non-null, but nightlightLoaded is set and finishLoading
        // runs either way.
        ProductAllInfo info = (ProductAllInfo) msg.obj;
        LogUtil.debug("CameraSetting", "获取ProductAllInfo成功: " + (info != null));
        if (info != null) {
            AppState.currentCameraInfo.setProductInfo(info);
        }
        this.owner.finishLoading();
    }

    @Override
    public void onMsg10127Fail(Message msg) {
        // On failure the section is still marked loaded and finishLoading runs, as on success.
        this.owner.nightlightLoaded = true;
        this.owner.finishLoading();
    }

    @Override
    public void onMsg10126Succ(Message msg) {
        this.owner.talkLoaded = true;
        // Device info is stored only when non-null, while talkLoaded and finishLoading do not
        // depend on it.
        DevInfo info = (DevInfo) msg.obj;
        LogUtil.debug("CameraSetting", "获取devInfo成功: " + (info != null));
        if (info != null) {
            AppState.currentCameraInfo.setDevInfo(info);
        }
        this.owner.finishLoading();
    }

    @Override
    public void onMsg10126Fail(Message msg) {
        this.owner.talkLoaded = true;
        this.owner.finishLoading();
    }

    @Override
    public void onMsg10224Fail(Message msg) {
        // The bar is re-enabled and moved back to talkVolume. This handler changes talkVolume only
        // on a successful get or set.
        if (this.owner.talkSeekBar != null) {
            this.owner.talkSeekBar.setEnabled(true);
            this.owner.talkSeekBar.setProgress(this.owner.talkVolume.intValue());
        }
        ToastUtil.show(this.owner.getActivity(), R.string.live_video_set_volume_fail);
        LogUtil.debug("CameraSetting", "设置音量大小失败:" + this.owner.talkVolume);
    }

    @Override
    public void onMsg10224Succ(Message msg) {
        // The volume that was requested, taken from msg.obj, becomes talkVolume before the bar is
        // updated.
        this.owner.talkVolume = (Integer) msg.obj;
        if (this.owner.talkSeekBar != null) {
            this.owner.talkSeekBar.setEnabled(true);
            this.owner.talkSeekBar.setProgress(this.owner.talkVolume.intValue());
        }
        LogUtil.debug("CameraSetting", "设置音量大小成功:" + this.owner.talkVolume);
    }

    @Override
    public void onMsg10078Succ(Message msg) {
        // msg.obj holds the result object that GetAudioVolumeTask passed on.
        this.owner.talkVolume = (Integer) msg.obj;
        if (this.owner.talkSeekBar != null) {
            this.owner.talkSeekBar.setEnabled(true);
            this.owner.talkSeekBar.setProgress(this.owner.talkVolume.intValue());
        }
        LogUtil.debug("CameraSetting", "获取音量大小成功:" + this.owner.talkVolume);
    }

    @Override
    public void onMsg10078Fail(Message msg) {
        LogUtil.debug("CameraSetting", "获取音量大小失败:" + this.owner.talkVolume);
    }
}

/*
 * Applies result messages from the camera SDK to a MyCameraDetailActivity. Each onMsg…Succ, Fail
 * or Code handler reads its payload from msg.obj or msg.arg2 and writes the activity's
 * package-private fields and views directly. Success handlers record the newly confirmed value,
 * such as irMode, hdSdValue, integer (the volume) or mirrorState. Failure handlers move the
 * controls back to that last recorded value, so these fields serve as the committed state the
 * screen is restored from. The 10237 handler and most login handlers act on the screen only when
 * the message's Camera has the same device id as activity.camera and activity.resumed is set. Some
 * handlers start background work, such as FetchDevStateTask, whose result is sent with 10128 and
 * lands in onMsg10128Succ here.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.MusicPlayStateInfo;
import com.daltavia.sdk.ProductAllInfo;
import com.daltavia.sdk.ResetPointList;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.RecordMode;
import com.zendevo.cloudipc.task.FirmwareUpdateRunnable;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

class ActivityMessageHandler extends MessageCallback {

    private static final String TAG = "MyCameraDetailActivity";

    /**
     * Every handler dereferences this without a null check. FetchDevStateTask also reaches the
     * activity through this field, as activity.activity.
     */
    final MyCameraDetailActivity activity;

    ActivityMessageHandler(MyCameraDetailActivity activity) {this.activity = activity;}


    /**
     * Shows the recording overlay and starts the chronometer counting from zero. Its base is set
     * to the current elapsedRealtime before start is called.
     */
    @Override
    public void onMsg10017Succ(Message msg) {
        activity.rl_recording.setVisibility(View.VISIBLE);
        activity.rec.setVisibility(View.VISIBLE);
        activity.tv_recordingTick.setBase(SystemClock.elapsedRealtime());
        activity.tv_recordingTick.start();
        activity.recording = true;
    }

    /**
     * Reverses onMsg10017Succ. The chronometer base is reset as well, so the next start counts
     * from zero.
     */
    @Override
    public void onMsg10018Succ(Message msg) {
        activity.rl_recording.setVisibility(View.INVISIBLE);
        activity.rec.setVisibility(View.INVISIBLE);
        activity.tv_recordingTick.setBase(SystemClock.elapsedRealtime());
        activity.tv_recordingTick.stop();
        activity.recording = false;
    }

    /**
     * Marks talk as started and selects each talk button that exists. In audioMode 1 it also calls
     * AecOpenTalk, which is paired with AecCloseTalk in onMsg10014Succ.
     */
    @Override
    public void onMsg10013Succ(Message msg) {
        activity.liveStarted = true;
        if (null != activity.button) {
            activity.button.setSelected(true);
        }
        if (null != activity.talkAecButton) {
            activity.talkAecButton.setSelected(true);
        }
        if (1 == activity.audioMode) {
            FosSdkJNI.AecOpenTalk();
        }

    }

    /**
     * Rolls the talk controls back. It deselects them, puts back the hold-to-talk hint that
     * LongPressTalkListener replaced with the release hint, and clears liveStarted.
     */
    @Override
    public void onMsg10013Fail(Message msg) {
        ToastUtil.showCentered(activity, R.string.live_video_start_talk_fail);
        if (null != activity.button) {
            activity.button.setSelected(false);
            activity.button.setText(R.string.live_video_hold_talk_tip);
        }
        if (null != activity.talkAecButton) {
            activity.talkAecButton.setSelected(false);
        }
        activity.liveStarted = false;
    }

    /**
     * Only the AEC talk button is deselected here. The hold button is reset by TalkTouchListener
     * when the finger is lifted.
     */
    @Override
    public void onMsg10014Succ(Message msg) {
        activity.liveStarted = false;
        if (null != activity.talkAecButton) {
            activity.talkAecButton.setSelected(false);
        }
        if(1==activity.audioMode){
            FosSdkJNI.AecCloseTalk();
        }
    }

    @Override
    public void onMsg10014Fail(Message msg) {
    }

    /**
     * Stores the audio mode from msg.arg2 and, for mode 1, starts the activity's AEC threads.
     * While listenTalkShown is set, the previously stored mode is kept. A null Camera payload is
     * ignored.
     */
    @Override
    public void onMsg10237Succ(Message msg) {
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            // The result is dropped when the activity is not resumed or the camera's device id
            // string differs from the one shown. activity.camera.getDeviceId() must be non-null
            // here.
            if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                if (activity.listenTalkShown) {
                    return;
                }
                activity.audioMode = msg.arg2;
                if (1 == activity.audioMode) {
                    activity.startAecThreads();
                }
            }
        }
    }

    @Override
    public void onMsg10237Fail(Message msg) {
    }

    /**
     * The clarity change was refused, so the seek bar goes back to hdSdValue, the last value
     * confirmed by onMsg10045Succ. msg.obj is cast to Integer for the log line, so a payload of
     * another type throws ClassCastException.
     */
    @Override
    public void onMsg10045Fail(Message msg) {
        LogUtil.info(TAG, "设置清晰度 " + (Integer) msg.obj + "  返回 失败, 设置回之前的 hdsdValue =" + activity.hdSdValue);
        activity.hdSeekBar.setProgress(activity.hdSdValue);
    }

    /**
     * Commits the seek bar's current position as hdSdValue. onMsg10045Fail and onMsg10048Succ
     * later move the bar back to this value.
     */
    @Override
    public void onMsg10045Succ(Message msg) {
        activity.hdSdValue = activity.hdSeekBar.getProgress();
        LogUtil.info(TAG, "设置清晰度 " + (Integer) msg.obj + "  返回 成功, 记录新的 hdsdValue =" + activity.hdSdValue);

    }

    public void onSetStreamParamResult(Message msg) {
    }

    public void onGetStreamParamOptionResult(Message msg) {
    }

    @Override
    public void onMsg10011Succ(Message msg) {
        activity.startTalk();
        activity.audioOpened = true;
    }

    /**
     * Deselects every audio-related control that exists, including mIb_SetReSolution, and clears
     * audioOpened so that the state reads as audio off.
     */
    @Override
    public void onMsg10011Fail(Message msg) {
        ToastUtil.showCentered(activity, R.string.live_video_start_audio_fail);
        if (null != activity.mIb_SetReSolution) {
            activity.mIb_SetReSolution.setSelected(false);
        }
        if (null != activity.audioIcon) {
            activity.audioIcon.setSelected(false);
        }
        if (null != activity.audioAecButton) {
            activity.audioAecButton.setSelected(false);
        }
        activity.audioOpened = false;
        LogUtil.error(TAG, "打开音频失败............");
    }

    @Override
    public void onMsg10012Succ(Message msg) {
        activity.stopTalk();
        activity.audioOpened = false;
    }

    @Override
    public void onMsg10012Fail(Message msg) {
        LogUtil.error(TAG, "关闭音频失败............");
    }

    @Override
    public void onMsg10227Succ(Message msg) {
        activity.ledOpen = (Integer) msg.obj;
    }

    @Override
    public void onMsg10225Succ(Message msg) {
        activity.nightLightOpen = (Integer) msg.obj;
    }

    public void onGetMirrorStateSuccess(Message msg) {
        activity.mirrorState = (Integer) msg.obj;
    }

    public void onGetMirrorValueSuccess(Message msg) {
        activity.mirrorValue = (Integer) msg.obj;
    }

    /**
     * The volume change was refused, so the slider goes back to integer. That field holds the last
     * volume confirmed by onMsg10224Succ or read by onMsg10078Succ.
     */
    @Override
    public void onMsg10224Fail(Message msg) {
        if (null != activity.musicSeekBar) {
            LogUtil.debug(TAG, "设置音量大小失败:" + activity.integer);
            activity.musicSeekBar.setProgress(activity.integer);
        }
    }

    /**
     * Records the confirmed volume in integer and moves the slider to it. Both onMsg10224Fail and
     * onVolumeRequestFail restore the slider from this field.
     */
    @Override
    public void onMsg10224Succ(Message msg) {
        activity.integer = (Integer) msg.obj;
        LogUtil.debug(TAG, "设置音量大小成功:" + activity.integer);
        if (null != activity.musicSeekBar) {
            activity.musicSeekBar.setProgress(activity.integer);
        }
    }

    public void onVolumeRequestFail(Message msg) {
        ToastUtil.show(activity.getApplicationContext(), R.string.live_video_set_volume_fail);
        if (null != activity.musicSeekBar) {
            activity.musicSeekBar.setProgress(activity.integer);
        }
    }

    @Override
    public void onMsg10078Succ(Message msg) {
        activity.integer = (Integer) msg.obj;
        LogUtil.debug(TAG, "获取音量大小成功:" + activity.integer);
        if (null != activity.musicSeekBar) {
            activity.musicSeekBar.setProgress(activity.integer);
        }
    }

    @Override
    public void onMsg10078Fail(Message msg) {
    }

    /**
     * A payload of 0 checks the automatic IR option and copies its checked radio id into irMode.
     * Any other value leaves the group untouched and submits FetchDevStateTask to the thread pool;
     * that task's DevState comes back through onMsg10128Succ.
     */
    @Override
    public void onMsg10133Succ(Message msg) {
        int sdkMode = (Integer) msg.obj;
        if (sdkMode == 0) {
            activity.extraRadioGroup.checkById(R.id.rb_ir_auto);
            activity.irMode = activity.extraRadioGroup.getCheckedRadioButtonId();
        } else {
            AppState.threadPool.submit(new FetchDevStateTask(this));
        }

    }

    /**
     * The automatic option is shown here, but irMode is left unchanged.
     */
    @Override
    public void onMsg10133Fail(Message msg) {
        activity.extraRadioGroup.checkById(R.id.rb_ir_auto);
    }

    /**
     * Results 10208 and 10205 set playing state 1, and 10207 sets 0. StartMusicTask sends 10205
     * and StopMusicTask sends 10207.
     */
    @Override
    public void onMsg10208Succ(Message msg) {
        activity.setPlayingState(1);
    }

    public void onGetMusicListSuccess(Message msg) {
    }

    @Override
    public void onMsg10207Succ(Message msg) {
        activity.setPlayingState(0);
    }

    @Override
    public void onMsg10205Succ(Message msg) {
        activity.setPlayingState(1);
    }

    /**
     * Keeps the returned MusicPlayStateInfo in musicState, which StartMusicTask later passes back
     * to the SDK. It also shows the info's isPlaying value. A null payload throws when isPlaying
     * is read.
     */
    public void onGetMusicPlayStateSuccess(Message msg) {
        //获取播放状态
        activity.musicState = (MusicPlayStateInfo) msg.obj;
        activity.setPlayingState(activity.musicState.isPlaying);
    }

    public void onGetMusicPlayStateFail(Message msg) {
        activity.setPlayingState(0);
    }

    @Override
    public void onMsg10118Succ(Message msg) {
    }

    /**
     * Chooses the toast from ResetPointList.result. Results 3 and 4 each get their own message;
     * any other result, or a null payload, gets the generic delete-failure message.
     */
    @Override
    public void onMsg10118Fail(Message msg) {
        ResetPointList resetPointList = (ResetPointList) msg.obj;
        if (resetPointList != null) {
            switch (resetPointList.result) {
                case 3:
                    ToastUtil.show(activity.getApplicationContext(), R.string.live_video_preset_point_on_start);
                    break;
                case 4:
                    ToastUtil.show(activity.getApplicationContext(), R.string.live_video_preset_point_in_cruise_map);
                    break;
                default:
                    ToastUtil.show(activity.getApplicationContext(), R.string.live_video_del_preset_point_fail);
                    break;
            }
        } else {
            ToastUtil.show(activity.getApplicationContext(), R.string.live_video_del_preset_point_fail);
        }
    }

    @Override
    public void onMsg10117Succ(Message msg) {
        activity.handlePresetMessage(msg);
    }

    @Override
    public void onMsg10117Fail(Message msg) {
        ToastUtil.show(activity.getApplicationContext(), R.string.live_video_add_preset_point_fail);
    }

    @Override
    public void onMsg10120Succ(Message msg) {
        activity.handlePresetMessage(msg);
    }

    /**
     * A failed preset list fetch asks the activity to fetch again. PresetPointListTask counts each
     * attempt in retryCount.
     */
    @Override
    public void onMsg10120Fail(Message msg) {
        activity.requestPresetPoints();
    }

    @Override
    public void onMsg10121Succ(Message msg) {
        activity.handleCruiseMapMessage(msg);
    }

    /**
     * Same retry path as onMsg10120Fail, for the cruise map. CruiseMapTask increments retryCount.
     */
    @Override
    public void onMsg10121Fail(Message msg) {
        activity.requestCruiseMap();
    }

    /**
     * The automatic option is committed and irSwitching cleared only when arg2 equals
     * RecordMode.AUTO's ordinal. Any other value leaves both irMode and irSwitching as they were.
     */
    @Override
    public void onMsg10134Succ(Message msg) {
        int locSdkMode = msg.arg2;
        if (locSdkMode == RecordMode.AUTO.ordinal()) {
            activity.irMode = R.id.rb_ir_auto;
            activity.irSwitching = false;
        }
    }

    /**
     * The radio group is put back on irMode, the last committed option, and irSwitching is
     * cleared.
     */
    @Override
    public void onMsg10134Fail(Message msg) {
        activity.extraRadioGroup.checkById(activity.irMode);
        activity.irSwitching = false;
    }

    /**
     * The success handlers for the on, schedule and off options each commit that option's radio id
     * to irMode and clear irSwitching. Their Fail counterparts show a toast, re-check the previous
     * irMode and clear irSwitching too.
     */
    @Override
    public void onMsg10131Succ(Message msg) {
        activity.irMode = R.id.rb_ir_on;
        activity.irSwitching = false;
    }

    @Override
    public void onMsg10131Fail(Message msg) {
        ToastUtil.show(activity.getApplicationContext(), R.string.live_video_open_infraed_fail);
        activity.extraRadioGroup.checkById(activity.irMode);
        activity.irSwitching = false;
    }

    @Override
    public void onMsg10136Succ(Message msg) {
        activity.irMode = R.id.rb_ir_schedule;
        activity.irSwitching = false;
    }

    @Override
    public void onMsg10136Fail(Message msg) {
        ToastUtil.show(activity.getApplicationContext(), R.string.night_vision_setting_open_fail);
        activity.extraRadioGroup.checkById(activity.irMode);
        activity.irSwitching = false;
    }

    @Override
    public void onMsg10132Succ(Message msg) {
        activity.irMode = R.id.rb_ir_off;
        activity.irSwitching = false;
    }

    @Override
    public void onMsg10132Fail(Message msg) {
        ToastUtil.show(activity.getApplicationContext(), R.string.live_video_close_infraed_fail);
        activity.extraRadioGroup.checkById(activity.irMode);
        activity.irSwitching = false;
    }

    /**
     * snapshotInProgress is cleared on both success and failure, so neither outcome leaves it set.
     */
    @Override
    public void onMsg10016Succ(Message msg) {
        /*抓拍成功*/
        ToastUtil.show(activity, R.string.live_video_snap_succ);
        activity.snapshotInProgress = false;
    }

    @Override
    public void onMsg10016Fail(Message msg) {
        /*抓拍失败*/
        activity.snapshotInProgress = false;
    }

    public void onSnapPictureSaved(Message msg) {
        ToastUtil.show(activity, R.string.live_video_snap_succ);
    }

    /**
     * Stores DevInfo on the camera first, then starts FirmwareUpdateRunnable on the pool with that
     * camera and the uiHandler. A null payload starts nothing.
     */
    @Override
    public void onMsg10126Succ(Message msg) {
        /*获取设备信息*/
        DevInfo devInfo = (DevInfo) msg.obj;
        if (devInfo != null) {
            activity.camera.setDevInfo(devInfo);
            AppState.threadPool.execute(new FirmwareUpdateRunnable(activity, activity.camera, activity.uiHandler));
        }
    }

    /**
     * Stores ProductAllInfo and runs CommonUtils.getReserve0Field on the camera.
     * refreshControlEnabled runs even when the payload is null.
     */
    @Override
    public void onMsg10127Succ(Message msg) {
        /*获取 ProductAllInfo  */
        ProductAllInfo productAllInfo = (ProductAllInfo) msg.obj;
        if (productAllInfo != null) {
            LogUtil.info(TAG, "onGetProductAllInfoSucc , playCam.getName() = " + activity.camera.getCameraName() + " , playCam" +
                    ".getUID() = " + activity.camera.getUniqueName() + " , playCam.getHandlerNO() = " + activity.camera.getLoginHandle() + " ,  ptFlag =  " + productAllInfo.ptFlag);
            activity.camera.setProductInfo(productAllInfo);
            CommonUtils.getReserve0Field(activity.camera);
        }
        // refresh after product information loaded
        activity.refreshControlEnabled();
    }

    @Override
    public void onMsg10128Succ(Message msg) {
        /*获取 DevState 信息   */
        DevState devState = (DevState) msg.obj;
        if (null != devState) {
            activity.camera.setDevState(devState);
        }
    }

    /**
     * msg.obj must be a non-null Camera here. It is flagged as recording and online whether or not
     * it is the camera on screen; onLoginSuccess runs only for the shown camera while the activity
     * is resumed.
     */
    @Override
    public void onMsg10005Succ(Message msg) {
        /*登陆成功*/
        LogUtil.info(TAG, "登录成功返回的 handle = " + msg.arg2 + " ，" + activity.camera.getCameraName() + " 的 handle = " + activity.camera.getLoginHandle());
        Camera camera = (Camera) msg.obj;
        camera.setRecording(true);
        camera.setOnline(true);
        if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
            activity.onLoginSuccess();
        }
    }

    /**
     * The camera logs out first. If it is the shown camera and the activity is resumed, the error
     * is shown and MyCameraAccountConfirmActivity is opened.
     */
    @Override
    public void onMsg10005Code2(Message msg) {
        /*登陆失败*/
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            camera.logout();
            if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                activity.showErrorAndReset(R.string.s_err_userorpwd);
                Intent intent = new Intent(activity, MyCameraAccountConfirmActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * This handler and the Code4, Code10, Code11, Code267386880 and Fail handlers share one shape.
     * Each shows its error only for the displayed camera, then logs out the message's camera
     * whether or not it matched.
     */
    @Override
    public void onMsg10005Code3(Message msg) {
        /*超过最大用户*/
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                activity.showErrorAndReset(R.string.s_exceed_max_user);
            }
            camera.logout();
        }
    }

    /**
     * Unlike the handlers around it, this one checks only the device id and not activity.resumed
     * before showing the error.
     */
    @Override
    public void onMsg10005Code4(Message msg) {
        /*登录无权限*/
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            if (activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                activity.showErrorAndReset(R.string.bdc_no_permission);
            }
            camera.logout();
        }
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        /*摄像机不在线*/
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                activity.showErrorAndReset(R.string.s_camera_outline);
            }
            camera.logout();
        }
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        /*拒绝登陆*/
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                activity.showErrorAndReset(R.string.s_err_login_refused);
            }
            camera.logout();
        }
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        /*登陆超时*/
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                activity.showErrorAndReset(R.string.s_login_timeout);
            }
            camera.logout();
        }
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        /*登陆失败*/
        Camera camera = (Camera) msg.obj;
        if (null != camera) {
            if (activity.resumed && activity.camera.getDeviceId().equals(camera.getDeviceId())) {
                activity.showErrorAndReset(R.string.s_login_fail);
            }
            camera.logout();
        }
    }

    /**
     * Hides the loading and traffic views and shows the error. CloseVideo reads the login handle,
     * so it runs before logout; with a null camera, both calls are skipped.
     */
    @Override
    public void onMsg10009Fail(Message msg) {
        activity.loading.setVisibility(View.GONE);
        activity.netFlow.setVisibility(View.GONE);
        activity.showErrorAndReset(R.string.live_video_open_video_fail);

        if (activity.camera != null) {
            FosSdkJNI.CloseVideo(activity.camera.getLoginHandle(), 3000);
            activity.camera.logout();
        }
    }

    /**
     * The surface starts drawing, and streamConfigReady is set once video is open.
     */
    @Override
    public void onMsg10009Succ(Message msg) {
        activity.surfaceView.startDraw();
        activity.streamConfigReady = true;
    }

    /**
     * A payload of 1 selects the mirror button and stores mirrorState 1; any other value deselects
     * it and stores 0.
     */
    @Override
    public void onMsg10035Succ(Message msg) {
        int statue = (Integer) msg.obj;
        if (statue == 1) {
            activity.mirrorButton.setSelected(true);
            activity.mirrorState = 1;
        } else {
            activity.mirrorButton.setSelected(false);
            activity.mirrorState = 0;
        }
    }

    /**
     * A payload of 1 deselects the button and shows the open-failure toast. Any other value
     * reselects it and shows the close-failure toast. Flip failures below follow the same pattern.
     */
    @Override
    public void onMsg10035Fail(Message msg) {
        if ((Integer) msg.obj == 1) {
            activity.mirrorButton.setSelected(false);
            ToastUtil.show(activity.getApplicationContext(), R.string.live_video_open_mirror_fail);
        } else {
            activity.mirrorButton.setSelected(true);
            ToastUtil.show(activity.getApplicationContext(), R.string.live_video_close_mirror_fail);
        }
    }

    @Override
    public void onMsg10036Succ(Message msg) {
        if ((Integer) msg.obj == 1) {
            activity.flipButton.setSelected(true);
        } else {
            activity.flipButton.setSelected(false);
        }
    }

    @Override
    public void onMsg10036Fail(Message msg) {
        if ((Integer) msg.obj == 1) {
            activity.flipButton.setSelected(false);
            ToastUtil.show(activity.getApplicationContext(), R.string.live_video_open_flip_fail);
        } else {
            activity.flipButton.setSelected(true);
            ToastUtil.show(activity.getApplicationContext(), R.string.live_video_close_flip_fail);
        }
    }

    @Override
    public void onMsg10048Fail(Message msg) {
    }

    /**
     * Parses pendingText, which must be non-null; an empty string skips the update. The text holds
     * <resolution>, <bitRate> and <frameRate> sections with values separated by "&". The entries
     * at index lastQuality, taken from msg.obj, are applied. For example, with
     * <resolution>a&b&c</resolution> and quality 1, paRes[1] is "b". A missing tag or an index
     * past a list throws, the catch drops it, and nothing is applied.
     */
    @Override
    public void onMsg10048Succ(Message msg) {
        if (!activity.pendingText.equals("")) {
            try {
                activity.lastQuality = (Integer) msg.obj;
                //resolution bitRate frameRate
                String resolutions = activity.pendingText.substring(activity.pendingText.indexOf("<resolution>") + ("<resolution>").length(), activity.pendingText.indexOf
                        ("</resolution>"));
                String[] paRes = resolutions.split("&");
                String bitRates = activity.pendingText.substring(activity.pendingText.indexOf("<bitRate>") + ("<bitRate>").length(), activity.pendingText.indexOf("</bitRate>"));
                String[] parBR = bitRates.split("&");
                String frameRates = activity.pendingText.substring(activity.pendingText.indexOf("<frameRate>") + ("<frameRate>").length(), activity.pendingText.indexOf
                        ("</frameRate>"));
                String[] parFR = frameRates.split("&");
                activity.applyStreamQuality(paRes[activity.lastQuality], parBR[activity.lastQuality], parFR[activity.lastQuality]);

                //改变流后，更新清晰度显示
                LogUtil.info(TAG, "SDK 返回的清晰度 = " + activity.hdSdValue);
                // hdSdValue is not changed here; the bar is moved back to the last committed
                // clarity.
                if (null != activity.hdSeekBar) {
                    LogUtil.info(TAG, "sb_hdsd 设置 SDK 返回的清晰度 = " + activity.hdSdValue);
                    activity.hdSeekBar.setProgress(activity.hdSdValue);
                }
            } catch (Exception ignored) {
            }
        }
    }
}

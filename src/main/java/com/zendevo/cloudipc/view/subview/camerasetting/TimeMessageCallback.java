/*
 * Acts on the fragment's behalf for results posted by GetTimeTask, SetTimeTask and the
 * LoginThread, and writes the fragment's package-private fields directly. Every handler closes the
 * loading dialog. Time handlers then show either the camera time or a failure. The 10005 success
 * handler resumes through startTimeTask, which picks read or write from syncMode. The 10005
 * failure handlers show a reason-specific toast and disable the sync button. A successful read
 * also copies the camera's format, daylight saving and NTP values into the fragment; of these,
 * buildPhoneTime reuses dateFormat and ntpServer for the next write.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.DevSystemTime;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

class TimeMessageCallback extends MessageCallback {
    final TimeSettingFragment fragment;

    TimeMessageCallback(TimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMsg10129Fail(Message msg) {
        LogUtil.info("TimeSetting", " 同步时间失败->");
        fragment.dismissLoading();
        ToastUtil.showCentered(fragment.getActivity(), R.string.fs_sync_time_to_cam_fail);
    }

    @Override
    public void onMsg10129Succ(Message msg) {
        LogUtil.info("TimeSetting", " 同步时间成功->");
        fragment.dismissLoading();
        // readLocalTime must run before showTime. With syncMode 1, formatTime prints the local*
        // fields instead of the struct's digits, and without this call those fields would still be
        // zero or stale.
        fragment.readLocalTime();
        DevSystemTime devSystemTime = (DevSystemTime) msg.obj;
        fragment.showTime(devSystemTime);
        ToastUtil.show(fragment.getActivity(), R.string.fs_sync_time_to_cam_succ);
    }

    @Override
    public void onMsg10130Fail(Message msg) {
        LogUtil.info("TimeSetting", " 未获取到摄像机时间->");
        fragment.dismissLoading();
        // A failed read leaves no camera settings to reuse, so the sync button is disabled as
        // well.
        fragment.timeView.setText(R.string.fs_get_time_fail);
        ToastUtil.showCentered(fragment.getActivity(), R.string.fs_get_time_fail);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    @Override
    public void onMsg10130Succ(Message msg) {
        LogUtil.info("TimeSetting", " 获取到摄像机时间->");
        // Restores the sync button in case an earlier failure disabled it.
        fragment.syncButton.setEnabled(true);
        fragment.syncButton.setBackgroundResource(R.drawable.a_sel_btn_commit);

        fragment.dismissLoading();
        // This struct stays in deviceTime until the sync button replaces it with a phone-built
        // one.
        fragment.deviceTime = (DevSystemTime) msg.obj;
        fragment.showTime(fragment.deviceTime);
        // These copies outlive deviceTime, because onClick overwrites deviceTime before each write
        // while buildPhoneTime still reads dateFormat and ntpServer from here.
        fragment.dateFormat = fragment.deviceTime.dateFormat;
        fragment.dstSavings = fragment.deviceTime.dst;
        fragment.isDst = fragment.deviceTime.isDst;
        fragment.timeFormat = fragment.deviceTime.timeFormat;
        fragment.ntpServer = fragment.deviceTime.ntpServer;
        LogUtil.debug("TimeSetting", "获取到摄像机时间   "
                + "\nyear: " + fragment.deviceTime.year
                + " \nmon: " + fragment.deviceTime.mon
                + " \nday: " + fragment.deviceTime.day
                + " \nhour: " + fragment.deviceTime.hour
                + " \nminute: " + fragment.deviceTime.minute
                + " \nsec: " + fragment.deviceTime.sec
                + " \ndateFormat: " + fragment.deviceTime.dateFormat
                + " \ndst: " + fragment.deviceTime.dst
                + " \nisDst: " + fragment.deviceTime.isDst
                + " \ntimeFormat: " + fragment.deviceTime.timeFormat
                + " \ntimeSource: " + fragment.deviceTime.timeSource
                + " \ntimezone:" + fragment.deviceTime.timeZone
                + " \nntpServer:" + fragment.deviceTime.ntpServer
        );
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆成功--->");
        // Continues exactly as CheckOnlineTask does for a camera that is already online.
        fragment.startTimeTask();
    }

    /**
     * Each failure handler from here down takes the same steps and differs only in its log line
     * and toast text.
     */
    @Override
    public void onMsg10005Code2(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆失败--onLoginUsernamePasswordErr->");
        fragment.dismissLoading();
        // The time text is replaced only when reading; in sync mode the camera time shown earlier
        // stays on screen.
        if (fragment.syncMode == 0) {
            fragment.timeView.setText(R.string.fs_get_time_fail);
        }
        ToastUtil.showCentered(fragment.getActivity(), R.string.s_err_userorpwd);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆失败--onLoginExceedMaxUser->");
        fragment.dismissLoading();
        if (fragment.syncMode == 0) {
            fragment.timeView.setText(R.string.fs_get_time_fail);
        }
        ToastUtil.showCentered(fragment.getActivity(), R.string.s_exceed_max_user);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆失败--onLoginNoPermission->");
        fragment.dismissLoading();
        if (fragment.syncMode == 0) {
            fragment.timeView.setText(R.string.fs_get_time_fail);
        }
        ToastUtil.showCentered(fragment.getActivity(), R.string.bdc_no_permission);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆失败--onLoginOffLine->");
        fragment.dismissLoading();
        if (fragment.syncMode == 0) {
            fragment.timeView.setText(R.string.fs_get_time_fail);
        }
        ToastUtil.showCentered(fragment.getActivity(), R.string.s_camera_outline);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆失败--onLoginAccessDeny->");
        fragment.dismissLoading();
        if (fragment.syncMode == 0) {
            fragment.timeView.setText(R.string.fs_get_time_fail);
        }
        ToastUtil.showCentered(fragment.getActivity(), R.string.s_err_login_refused);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆失败--onLoginTimeOut->");
        fragment.dismissLoading();
        if (fragment.syncMode == 0) {
            fragment.timeView.setText(R.string.fs_get_time_fail);
        }
        ToastUtil.showCentered(fragment.getActivity(), R.string.s_login_timeout);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        LogUtil.info("TimeSetting", "获取时间 登陆失败--onLoginFail->");
        fragment.dismissLoading();
        if (fragment.syncMode == 0) {
            fragment.timeView.setText(R.string.fs_get_time_fail);
        }
        ToastUtil.showCentered(fragment.getActivity(), R.string.s_login_fail);
        fragment.syncButton.setEnabled(false);
        fragment.syncButton.setBackgroundResource(R.drawable.btn_disabled);
    }
}

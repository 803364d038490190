/*
 * Shows a camera's clock and lets the user overwrite it with the phone's current time. Each
 * onResume reads the time with syncMode 0, and the sync button writes it with syncMode 1. Both
 * paths show a blocking loading dialog, run CheckOnlineTask on AppState.threadPool, may log in
 * through a LoginThread, and then startTimeTask submits GetTimeTask or SetTimeTask. Results return
 * through messageHandler to TimeMessageCallback, which updates fields here and calls showTime,
 * readLocalTime and dismissLoading. syncMode must be set before checkDeviceOnline, because the
 * tasks and the formatting read it later.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daltavia.sdk.DevSystemTime;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.TimeUtils;
import com.ipc.ipcamera.thom.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeSettingFragment extends BaseFragment implements View.OnClickListener {

    TextView timeView; // 时间框
    Button syncButton; // 同步时间按钮

    private ConnectStatusDialog loadingDialog;
    /**
     * Written by CheckOnlineTask on a pool thread and cleared by dismissLoading; while it is
     * non-null, no further login thread is started.
     */
    LoginThread onlineChecker;// 检查在线状态的线程
    /**
     * Holds the camera's time after a read and the phone-built time during a sync; SetTimeTask
     * sends whatever is here.
     */
    DevSystemTime deviceTime; // 摄像机的时间

    /**
     * Filled only by readLocalTime after a successful write; formatTime prints these instead of
     * the struct's digits when syncMode is 1.
     */
    private int localHour, localDay, localMonth, localYear, localMinute, localSecond; // 本机时间

    int syncMode = 0; // 获取还是同步 0为获取，1为同步
    /**
     * The defaults below apply until a successful read copies the camera's values in.
     */
    int dateFormat = 0; // 日期格式 0是年/月/日，1是日/月/年，2是月/日/年
    int dstSavings = 0; // 夏令时偏移
    int isDst = 0; // 是否使用夏令时，0不使用，1使用
    int timeFormat = 1; // 时间格式 0为12小时制，1为24小时制
    String ntpServer = "time.nist.gov"; // 同步服务器
    private MessageCallback syncCallback = new TimeMessageCallback(this); // 时间设置的回调
    /**
     * Created when the fragment is constructed; GetTimeTask, SetTimeTask and LoginThread all post
     * their results here.
     */
    TimeMessageHandler messageHandler = new TimeMessageHandler(syncCallback);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timesetting, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取时区
        getTimeZoneOffset();
        // initViews must come before checkDeviceOnline, because the callback writes to the
        // timeView and syncButton that it looks up.
        initViews();

        showLoading(R.string.fs_getting_time_from_cam);
        // Resetting to 0 makes every return to this screen read the camera time rather than repeat
        // a write.
        syncMode = 0;
        checkDeviceOnline(); // 检查在线状况

        // The root view must be focusable and focused for its OnKeyListener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener4(this));
    }
    
    /**
     * Called from a pool thread by CheckOnlineTask, or from the callback after login; it only
     * submits the task and returns.
     */
    final void startTimeTask() {
        if (syncMode == 0) { // 获取
            AppState.threadPool.submit(new GetTimeTask(this));
        } else { // 设置
            AppState.threadPool.submit(new SetTimeTask(this));
        }
    }
    
    /**
     * A null struct, or a dateFormat outside 0 to 2, gives a null or empty string, so the failure
     * text is shown instead.
     */
    final void showTime(DevSystemTime time) {
        String dateTime = formatTime(time);// 设备的日期时间
        LogUtil.info("TimeSetting", " showTime  dateTime = " + dateTime);
        if(TextUtils.isEmpty(dateTime)) {
            timeView.setText(R.string.fs_get_time_fail);
        } else {
            timeView.setText(getResources().getString(R.string.s_modify_time) + "   " + dateTime);
        }

    }

    // 把时间结构转换成字符串
    protected String formatTime(DevSystemTime time) {
        if (time != null) { // 成功获取到设备时间
            StringBuffer tmp = new StringBuffer();
            switch (time.dateFormat) {
                case 0: // 0是年/月/日
                    if (syncMode == 1) {
                        tmp.append(localYear).append("-").append(localMonth).append("-").append(localDay).append("  ");
                    } else {
                        tmp.append(time.year).append("-").append(time.mon).append("-").append(time.day).append("  ");
                    }
                    appendClock(time, tmp);
                    break;
                case 1: // 1是日/月/年
                    if (syncMode == 1) {
                        tmp.append(localDay).append("/").append(localMonth).append("/").append(localYear).append("  ");
                    } else {
                        tmp.append(time.day).append("/").append(time.mon).append("/").append(time.year).append("  ");
                    }
                    appendClock(time, tmp);
                    break;
                case 2: // 2是月/日/年
                    if (syncMode == 1) {
                        tmp.append(localMonth).append("/").append(localDay).append("/").append(localYear).append("  ");
                    } else {
                        tmp.append(time.mon).append("/").append(time.day).append("/").append(time.year).append("  ");
                    }
                    appendClock(time, tmp);
                    break;
            }
            return tmp.toString();
        }
        return null;
    }

    /**
     * Hours 0 to 23 map to 12, 1 to 11, 12, 1 to 11 in 12-hour style. For example, 0 becomes 12
     * AM, 12 stays 12 PM and 15 becomes "03:" PM.
     */
    private void appendClock(DevSystemTime time, StringBuffer tmp) {
        if (time.timeFormat == 0) {
            int hour = 0;
            if (syncMode == 1) {
                hour = localHour;
                if (hour != 12) { // 转换为12小时制
                    hour %= 12;
                }
                if (hour == 0) {
                    hour += 12;
                }
            } else {
                if (time.hour != 12) {
                    hour = time.hour % 12;
                } else {
                    hour = time.hour;
                }
                if (hour == 0) {
                    hour += 12;
                }
            }
            if (hour < 10) {
                tmp.append("0");
            }
            tmp.append(hour).append(":");
        } else { // 24小时要先补0
            int hour = 0;
            if (syncMode == 1) {
                hour = localHour;
            } else {
                hour = time.hour;
            }
            if (hour < 10) {
                tmp.append("0");
            }
            tmp.append(hour).append(":");
        }
        // Minute and second also switch to local values in sync mode and are padded to two digits.
        int minute = time.minute;
        if (syncMode == 1) {
            minute = localMinute;
        }
        if (minute < 10) {
            tmp.append("0");
        }
        tmp.append(minute).append(":");
        int second = time.sec;
        if (syncMode == 1) {
            second = localSecond;
        }
        if (second < 10) {
            tmp.append("0");
        }
        // AM or PM is appended only in 12-hour style, chosen from the 24-hour value; a 24-hour
        // string ends with the two spaces.
        tmp.append(second).append("  ");

        // 添加AM/PM
        if (time.timeFormat == 0) {
            if (syncMode == 1) {
                if (localHour >= 12) {
                    tmp.append("PM");
                } else {
                    tmp.append("AM");
                }
            } else {
                if (time.hour >= 12) {
                    tmp.append("PM");
                } else {
                    tmp.append("AM");
                }
            }
        }
    }

    /**
     * With no current camera, nothing is started and the dialog simply closes, leaving the time
     * text unchanged.
     */
    private void checkDeviceOnline() {
        LogUtil.info("TimeSetting", "检查ipc是否已经在线--->");
        if (AppState.currentCameraInfo != null) {
            AppState.threadPool.execute(new CheckOnlineTask(this));
        } else {
            dismissLoading();
        }

    }

    /**
     * Looks views up in the activity rather than this fragment's view. It runs on every resume and
     * resets the button background, but not its enabled state.
     */
    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.time_setting);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        timeView = (TextView) getActivity().findViewById(R.id.tv_cam_time);
        syncButton = (Button) getActivity().findViewById(R.id.btn_sync_time);
        syncButton.setOnClickListener(this);
        syncButton.setBackgroundResource(R.drawable.a_sel_btn_commit);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
                break;
            case R.id.btn_sync_time:
                // deviceTime is replaced before checkDeviceOnline, because SetTimeTask reads it
                // later on a pool thread.
                showLoading(R.string.fs_sync_time_to_cam);
                syncMode = 1;
                // 获取本机时间
                deviceTime = buildPhoneTime();
                checkDeviceOnline();
                break;
        }
    }

    /**
     * 获取当前手机时间
     */
    private DevSystemTime buildPhoneTime() {
        DevSystemTime phoneTime = new DevSystemTime();
        phoneTime.timeSource = 1;
        phoneTime.dateFormat = dateFormat;
        boolean isTwelve = CommonUtils.isTwelveHourFormat();
        // Follows the phone's 12-hour setting rather than the timeFormat read from the camera.
        phoneTime.timeFormat = isTwelve ? 0 : 1;
        phoneTime.ntpServer = ntpServer;

        String strTime = TimeUtils.getDateTimeString();
        String arr[] = strTime.split("-");
        phoneTime.year = Integer.parseInt(arr[0]);
        phoneTime.mon = Integer.parseInt(arr[1]);
        phoneTime.day = Integer.parseInt(arr[2]);
        phoneTime.hour = Integer.parseInt(arr[3]);
        phoneTime.minute = Integer.parseInt(arr[4]);
        phoneTime.sec = Integer.parseInt(arr[5]);

        // 获取时区
        TimeZone localTimeZone = TimeZone.getDefault();
        boolean inDaylightTime = localTimeZone.inDaylightTime(new Date(System.currentTimeMillis()));
        int timezoneOffset = localTimeZone.getRawOffset() / 1000;
        // 看时区中是否用了夏令时
        if (inDaylightTime) {
            // DST savings in ms converted to minutes, so 3600000 gives 60.
            phoneTime.dst = localTimeZone.getDSTSavings() / 1000 / 60;
            phoneTime.isDst = 1;
        } else { // 未使用夏令时
            phoneTime.dst = 0;
            phoneTime.isDst = 0;
        }
        // Raw offset in seconds with the sign flipped and no DST, so UTC+8 gives -28800.
        phoneTime.timeZone = -timezoneOffset;

        LogUtil.debug("TimeSetting", "设置当前手机时间   "
                + "\nyear: " + phoneTime.year
                + " \nmon: " + phoneTime.mon
                + " \nday: " + phoneTime.day
                + " \nhour: " + phoneTime.hour
                + " \nminute: " + phoneTime.minute
                + " \nsec: " + phoneTime.sec
                + " \ndateFormat: " + phoneTime.dateFormat
                + " \ndst: " + phoneTime.dst
                + " \nisDst: " + phoneTime.isDst
                + " \ntimeFormat: " + phoneTime.timeFormat
                + " \ntimeSource: " + phoneTime.timeSource
                + " \ntimezone:" + phoneTime.timeZone
                + " \nntpserver: " + phoneTime.ntpServer
                );

        return phoneTime;
    }

    /**
     * Same sign convention but includes DST, so UTC+1 during summer time gives -(3600+3600) =
     * -7200.
     */
    private int getTimeZoneOffset() {
        // 获取时区
        TimeZone localTimeZone = TimeZone.getDefault();
        boolean inDaylightTime = localTimeZone.inDaylightTime(new Date(System.currentTimeMillis()));
        int timezoneOffset = localTimeZone.getRawOffset() / 1000;
        int dstoffset = localTimeZone.getDSTSavings() / 1000;
        // 看时区中是否用了夏令时
        if (inDaylightTime) {
            timezoneOffset += dstoffset;
        }
        return -timezoneOffset;
    }

    final void readLocalTime() {
        Calendar cal = Calendar.getInstance();
        localYear = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so +1 gives 1 to 12 to match the struct's mon.
        localMonth = cal.get(Calendar.MONTH) + 1;
        localDay = cal.get(Calendar.DATE);
        localHour = cal.get(Calendar.HOUR_OF_DAY);// 24小时制
        localMinute = cal.get(Calendar.MINUTE);
        localSecond = cal.get(Calendar.SECOND);
    }
    
    /**
     * The dialog is created once and reused; the back-blocking listener is set again on every show
     * because dismissLoading replaces it.
     */
    private void showLoading(int loading) {
        if(loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        loadingDialog.setOnKeyListener(new BlockBackKeyListener(this));
        loadingDialog.showLoading(loading);
        loadingDialog.show();
    }

    /**
     * Called on every result path; clearing onlineChecker lets the next attempt start a new login
     * thread.
     */
    final void dismissLoading() {
        if(loadingDialog != null) {
            loadingDialog.setOnKeyListener(new IgnoreKeyListener3(this));
            loadingDialog.dismiss();
        }
        onlineChecker = null;
    }
}

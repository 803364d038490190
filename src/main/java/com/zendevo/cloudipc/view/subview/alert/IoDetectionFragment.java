/*
 * Screen for the camera's IO alarm. On resume it logs in if needed and loads the config on the
 * shared thread pool, and each switch tap edits the shared ioAlarmConfig in place and saves it.
 * Background tasks report through sendMessage to a weakly held handler, whose callback updates the
 * switches and fields. detectionEnabled and ioOutputEnabled hold what the camera last confirmed,
 * while the ToggleButtons show the tapped, unconfirmed state. showLoading opens the dialog and
 * updateLoading ends it.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.IOAlarmConfig;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

/**
 * IO alarm detection fragment.
 */
public class IoDetectionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to 1 after a switch tap so that a successful login continues with saveConfig; only
     * onResume's not-connected path sets it back to 0.
     */
    int saveRequested = 0;
    /**
     * These hold the last states the camera confirmed, 0 or 1, and failure paths restore the
     * switches from them.
     */
    int detectionEnabled = 0;
    int ioOutputEnabled = 0;
    ConnectStatusDialog loadingDialog = null;
    private RelativeLayout commonOptionLayout;
    private TextView commonAlarmText;
    private LinearLayout optionLayout;
    private ToggleButton ioOutputSwitch;
    private ToggleButton detectionSwitch;
    private TextView scheduleTimeText;
    private TextView scheduleWeekText;
    /**
     * Records which switch started the current save, so saveConfig changes only that field.
     */
    private int pendingSwitchId;
    /**
     * Declared before safeHandler because field initializers run in order, and the handler needs
     * this callback when it is built.
     */
    private MessageCallback messageHandler = new IoDetectionCallback(this);
    private IoDetectionSafeHandler safeHandler = new IoDetectionSafeHandler(messageHandler, this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.io_detection);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        optionLayout = (LinearLayout) getActivity().findViewById(R.id.ll_alarm_set_option);
        commonOptionLayout = (RelativeLayout) getActivity().findViewById(R.id.alarm_set_option_common);
        commonOptionLayout.setVisibility(View.VISIBLE);
        // In the inflated layout, the sensitivity row is hidden and the IO output row is shown for
        // this screen.
        getActivity().findViewById(R.id.alarm_set_option_sensitivity).setVisibility(View.GONE);
        getActivity().findViewById(R.id.alarm_set_option_io_output).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.alarm_set_option_common_text)).setText(R.string.io_detection_trigger_level);
        ((TextView) getActivity().findViewById(R.id.tv_detection_title)).setText(R.string.io_detection);
        ioOutputSwitch = (ToggleButton) getActivity().findViewById(R.id.tb_io_output_switch);
        detectionSwitch = (ToggleButton) getActivity().findViewById(R.id.tb_detection_switch);
        detectionSwitch.setOnClickListener(this);
        ioOutputSwitch.setOnClickListener(this);
        getActivity().findViewById(R.id.alarm_set_option_schedule).setOnClickListener(this);
        scheduleTimeText = (TextView) getActivity().findViewById(R.id.tv_schedule_time);
        scheduleWeekText = (TextView) getActivity().findViewById(R.id.tv_schedule_week);
        commonAlarmText = (TextView) getActivity().findViewById(R.id.tv_alarm_common);
        commonOptionLayout.setOnClickListener(this);
        // Before any load, the detection switch follows the product info's ioAlarmFlag; without
        // product info, nothing is set here.
        ProductAllInfo cameraInfo = AppState.currentCameraInfo.getProductInfo();
        if (null != cameraInfo) {
            updateUi(cameraInfo.ioAlarmFlag, ioOutputEnabled, null);
        }
    }

    void updateUi(int isEnabled, int isIoOutputEnabled, IOAlarmConfig config) {
        // Only the value 1 counts as enabled; any other value unchecks the switch and hides the
        // option rows.
        if (1 == isEnabled) {
            detectionSwitch.setChecked(true);
            optionLayout.setVisibility(View.VISIBLE);
            // The schedule and interval texts are refreshed only when a config is given.
            if (null != config) {
                scheduleTimeText.setText(CommonUtils.formatTimeRanges(config.schedules));
                scheduleWeekText.setText(CommonUtils.joinLabels(config.schedules, getActivity().getResources()
                        .getStringArray(R.array.short_week)));
                // The stored interval is an index from 0, and the shown seconds are the index plus
                // 5. For example, 3 shows 8 followed by the seconds string.
                commonAlarmText.setText(String.valueOf(config.triggerInterval + 5)
                        + getActivity().getResources().getString(R.string.second));
            }
        } else {
            detectionSwitch.setChecked(false);
            optionLayout.setVisibility(View.GONE);
        }
        if (1 == isIoOutputEnabled) {
            ioOutputSwitch.setChecked(true);
        } else {
            ioOutputSwitch.setChecked(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.noisedetect, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A handle check decides between loading right away and logging in first. saveRequested 0
        // tells the login callback to load rather than save.
        if (isConnected()) {
            loadConfig();
        } else {
            saveRequested = 0;
            connectDevice();
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new IoDetectionKeyListener(this));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
        case R.id.btn_navigate_left:
            replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                            R.id.ll_mycameradetailfragmentactivity, new AlarmSettingFragment());
            break;

        case R.id.alarm_set_option_common:
            intent = new Intent(getActivity(), TriggerIntervalActivity.class);
            intent.putExtra("alertType", AlertType.typeFifth);
            getActivity().startActivity(intent);
            break;

        case R.id.alarm_set_option_schedule:
            intent = new Intent(getActivity(), AlertCycleActivity.class);
            intent.putExtra("alertType", AlertType.typeFifth);
            getActivity().startActivity(intent);
            break;

        // By the time onClick runs, the ToggleButton has already flipped, so saveConfig reads the
        // new state. Without a handle, the save waits for the login.
        case R.id.tb_io_output_switch:
            {
                pendingSwitchId = R.id.tb_io_output_switch;
                saveRequested = 1;
                if (isConnected()) {
                    saveConfig();
                } else {
                    connectDevice();
                }
            }
            break;

        case R.id.tb_detection_switch:
            pendingSwitchId = R.id.tb_detection_switch;
            saveRequested = 1;
            if (isConnected()) {
                saveConfig();
            } else {
                connectDevice();
            }
            break;

        default:
            break;
        }
    }

    private void connectDevice() {
        // LoginThread is given safeHandler, and the dialog stays up until a callback calls
        // updateLoading.
        showLoading( R.string.s_conncting);
        new LoginThread( AppState.currentCameraInfo, 1, safeHandler).start();
    }

    private boolean isConnected() {
        int status = AppState.currentCameraInfo.checkHandle();
        // Status 2 or 4 counts as a usable login handle; any other value leads to a new login.
        return status == 2 || status == 4;
    }

    final void loadConfig() {
        AppState.threadPool.submit(new IoConfigFetchTask(this));
    }

    /**
     * Changes the shared ioAlarmConfig in place and saves that same object. With no loaded config,
     * nothing is submitted; the switches go back and the failure is shown.
     */
    final void saveConfig() {
        int toggleEnabled = 0;
        int ioOutputOn = 0;
        // The hint follows the detection switch's new state, even when the IO output switch was
        // the one tapped.
        showLoading( getSwitchHint(false));
        if (null != AppState.deviceConfig.ioAlarmConfig) {
            if (detectionSwitch.isChecked()) {
                toggleEnabled = 1;
            }
            if (ioOutputSwitch.isChecked()) {
                ioOutputOn = 1;
            }
            switch (pendingSwitchId) {
            case R.id.tb_io_output_switch:
                {
                    // linkage changes only when the output switch differs from the last confirmed
                    // value. Adding or subtracting 16 moves the bit read by getBit(linkage, 4), so
                    // turning it on takes 0 to 16.
                    if (ioOutputEnabled != ioOutputOn) {
                        if (1 == ioOutputOn) {
                            AppState.deviceConfig.ioAlarmConfig.linkage = AppState.deviceConfig.ioAlarmConfig.linkage + 16;
                        } else {
                            AppState.deviceConfig.ioAlarmConfig.linkage = AppState.deviceConfig.ioAlarmConfig.linkage - 16;
                            // Turning the output off also clears the device's IO output in a
                            // separate task, whose result is only logged.
                            AppState.threadPool.submit(new IoOutputClearTask(this));
                        }
                    }
                }
                break;

            case R.id.tb_detection_switch:
                AppState.deviceConfig.ioAlarmConfig.isEnable = toggleEnabled;
                break;

            default:
                break;
            }
            // When linkage is below 128 and bit 7 is reported clear, 128 is added before saving,
            // so linkage 16 becomes 144. At 128 or above, it is left as it is.
            int debugValue = AppState.deviceConfig.ioAlarmConfig.linkage;
            if (debugValue < 128) {
                if (CommonUtils.getBit(AppState.deviceConfig.ioAlarmConfig.linkage, 7) == 0) {
                    AppState.deviceConfig.ioAlarmConfig.linkage = AppState.deviceConfig.ioAlarmConfig.linkage + 128;
                }
            }
            // The save sends the same shared object, so these edits stay in AppState even if the
            // camera rejects them.
            AppState.threadPool.submit(new IoConfigSaveTask(this));
        } else {
            updateUi(detectionEnabled, ioOutputEnabled, null);
            updateLoading(getSwitchHint(true));
        }
    }

    /**
     * true picks the failure text and false the in-progress text, each chosen by the detection
     * switch's new state.
     */
    private int getSwitchHint(boolean forSave) {
        int hintId;
        if (forSave) {
            hintId =
                    detectionSwitch.isChecked() ? R.string.detection_open_fail : R.string.detection_close_fail;
        } else {
            hintId =
                    detectionSwitch.isChecked() ? R.string.detection_openning : R.string.detection_closing;
        }
        return hintId;
    }

    void sendMessage(int result, int requestId, Object payload) {
        Message msg = Message.obtain();
        // what carries the SDK status and arg1 the request id. obj is set only for a non-null
        // payload, so the clear-output result carries none.
        msg.what = result;
        if (null != payload) {
            msg.obj = payload;
        }
        msg.arg1 = requestId;
        // Background tasks call this from pool threads, and IoDetectionSafeHandler drops the
        // message if the fragment has been collected.
        safeHandler.sendMessage(msg);
    }

    private void showLoading(int status) {
        if (null == loadingDialog) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        // Each show installs the back-key listener, which toasts the status text instead of
        // closing the dialog.
        loadingDialog.setOnKeyListener(new LoadingBackKeyListener(this));
        loadingDialog.showLoading(status);
        loadingDialog.show();
    }

    final void updateLoading(int statusCode) {
        if (null != loadingDialog) {
            // Ending the load swaps in a listener that returns false for every key, so keys get
            // their default handling again.
            loadingDialog.setOnKeyListener(new LoadingNoOpKeyListener(this));
            // 0 means success and dismisses the dialog; any other value is a string id shown as a
            // failure result.
            if (statusCode == 0) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.showConnectResult(false, statusCode);
            }
        }
    }

}

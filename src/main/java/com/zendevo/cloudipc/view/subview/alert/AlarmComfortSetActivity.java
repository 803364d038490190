/*
 * Screen for editing the comfort range of either the temperature or the humidity alarm, chosen by
 * the alertType extra. initViews fills the form from AppState.deviceConfig and remembers the
 * loaded values. The OK button validates the input, writes the new limits into that shared config
 * in place, and submits a save task to AppState.threadPool while a loading dialog shows.
 * restoreConfig puts the remembered values back, and dismissProgress either closes the dialog or
 * shows an error code.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.sdk.HumidityAlarmConfig;
import com.daltavia.sdk.TempAlarmConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

/**
 * 阈值设置界面 （温湿度阈值设置）
 */
public class AlarmComfortSetActivity extends Activity implements View.OnClickListener {
    private RadioGroup unitGroup;
    ConnectStatusDialog loadingDialog;
    private EditText topLimitInput;
    private EditText lowerLimitInput;
    /**
     * Limits as loaded into the form; restoreConfig writes them back.
     */
    private int savedTopLimit;
    private int savedLowerLimit;
    /**
     * Selected temperature unit: 0 runs the centigrade checks in saveTemperature, and any other
     * value runs the Fahrenheit ones.
     */
    int tempUnit;
    /**
     * Unit found when the form was filled; saveConfig flips the linkage unit bit only when
     * tempUnit differs from it.
     */
    int savedUnit;
    private short alertType;
    private RelativeLayout rightOkButton;
    ComfortSetHandler alarmHelper;
    /**
     * Temperature linkage as loaded, before any unit-bit change, kept for restoreConfig.
     */
    private int linkageValue;

    public AlarmComfortSetActivity() {
        this.tempUnit = 0;
        this.loadingDialog = null;
        this.savedTopLimit = 0;
        this.savedLowerLimit = 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.alarm_comfort_set);
        // Without the extra, the screen opens in temperature mode.
        this.alertType = this.getIntent().getShortExtra("alertType", AlertType.typeThird);
        this.alarmHelper = new ComfortSetHandler(this);
        this.initViews();
    }

    private void initViews() {
        this.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        this.findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        this.rightOkButton = (RelativeLayout) this.findViewById(R.id.btn_navigate_rightok);
        this.rightOkButton.setVisibility(View.VISIBLE);
        this.rightOkButton.setOnClickListener(this);
        this.topLimitInput = (EditText) this.findViewById(R.id.alarm_comfort_top_limit);
        this.lowerLimitInput = (EditText) this.findViewById(R.id.alarm_comfort_lower_limit);
        this.unitGroup = (RadioGroup) this.findViewById(R.id.rg_alarm_comfort_temp_unit);
        this.unitGroup.setOnCheckedChangeListener(new TemperatureUnitListener(this));
        TempAlarmConfig tempConfig;
        HumidityAlarmConfig humidityConfig;
        if (this.alertType == AlertType.typeThird) {
            ((TextView) this.findViewById(R.id.navigate_title)).setText(R.string.temperature_detection_comfortable);
            tempConfig = AppState.deviceConfig.tempAlarmConfig;
            // With no config the inputs stay empty and the saved limits stay 0.
            if (tempConfig != null) {
                // bit 10 of linkage holds the temperature unit
                int unit = CommonUtils.getBit(tempConfig.linkage, 10);
                this.linkageValue = tempConfig.linkage;
                this.fillForm(tempConfig.lowerLimit, tempConfig.topLimit, unit);
            }
        } else if (this.alertType == AlertType.typeFourth) {
            ((TextView) this.findViewById(R.id.navigate_title)).setText(R.string.humidity_detection_comfortable);
            // Humidity has no unit choice: the radio group is hidden and fixed unit labels are
            // shown instead.
            this.unitGroup.setVisibility(View.GONE);
            this.findViewById(R.id.alarm_humidity_unit_from).setVisibility(View.VISIBLE);
            this.findViewById(R.id.alarm_humidity_unit_to).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.alarm_comfort_set_notice)).setText(R.string.humidity_detection_comfortable_notice);
            humidityConfig = AppState.deviceConfig.humidityAlarmConfig;
            if (humidityConfig != null) {
                // The humidity linkage is passed in the unit slot, so it sets savedUnit and checks
                // the hidden radio group.
                this.fillForm(humidityConfig.lowerLimit, humidityConfig.topLimit, humidityConfig.linkage);
            }
        }

        this.findViewById(R.id.navigate_title).setSelected(true);
    }

    /**
     * Shows both limits as text, checks the radio button for the unit (0 centigrade, anything else
     * Fahrenheit), and records all three as the saved values.
     */
    private void fillForm(int lowerLimit, int topLimit, int unit) {
        this.lowerLimitInput.setText(lowerLimit + "");
        this.topLimitInput.setText(topLimit + "");
        if (unit == 0) {
            this.unitGroup.check(R.id.temp_unit_centigrade);
        } else {
            this.unitGroup.check(R.id.temp_unit_fahrenheit);
        }

        this.savedTopLimit = topLimit;
        this.savedLowerLimit = lowerLimit;
        this.savedUnit = unit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_rightok:
                if (this.alertType == AlertType.typeThird) {
                    this.saveTemperature();
                } else if (this.alertType == AlertType.typeFourth) {
                    this.saveHumidity();
                }
                break;
            // Back only finishes the screen; it does not call restoreConfig.
            case R.id.btn_navigate_left:
                this.finish();
        }

    }

    private void saveTemperature() {
        String topText = this.topLimitInput.getText().toString().trim();
        String lowerText = this.lowerLimitInput.getText().toString().trim();

        // Empty or non-numeric input throws NumberFormatException and shows the illegal-input
        // toast.
        try {
            int topLimit = Integer.parseInt(topText);
            int lowerLimit = Integer.parseInt(lowerText);
            short minGap = 5;
            // Centigrade needs lower ≥ 0, upper ≤ 40 and a gap of at least 5, so 10 to 14 is
            // refused and 10 to 15 is saved.
            if (this.tempUnit == 0) {
                if (topLimit - lowerLimit < minGap) {
                    ToastUtil.show(this, R.string.temperature_detection_centigrade_verify);
                    return;
                }

                if (lowerLimit < 0) {
                    ToastUtil.show(this, R.string.temperature_detection_centigrade_verify);
                    return;
                }

                if (topLimit > 40) {
                    ToastUtil.show(this, R.string.temperature_detection_centigrade_verify);
                    return;
                }
            } else {
                // The Fahrenheit bounds are the same range converted: 32 and 104 are 0 and 40
                // degrees centigrade, and a 9-degree gap equals 5 centigrade.
                int minGapFahrenheit = 9;
                if (topLimit - lowerLimit < minGapFahrenheit) {
                    ToastUtil.show(this, R.string.temperature_detection_fahrenheit_verify);
                    return;
                }

                if (lowerLimit < 32) {
                    ToastUtil.show(this, R.string.temperature_detection_fahrenheit_verify);
                    return;
                }

                if (topLimit > 104) {
                    ToastUtil.show(this, R.string.temperature_detection_fahrenheit_verify);
                    return;
                }
            }

            // Only reached when every check for the selected unit has passed.
            this.saveConfig(lowerLimit, topLimit, this.tempUnit);
        } catch (NumberFormatException e) {
            ToastUtil.show(this, R.string.temperature_detection_input_illegal);
        }

    }

    private void saveHumidity() {
        String topText = this.topLimitInput.getText().toString().trim();
        String lowerText = this.lowerLimitInput.getText().toString().trim();

        try {
            int topLimit = Integer.parseInt(topText);
            int lowerLimit = Integer.parseInt(lowerText);
            short minGap = 5;
            // Humidity needs 0 ≤ lower, upper ≤ 100 and a gap of at least 5; each failure shows
            // the same toast and saves nothing.
            if (topLimit - lowerLimit < minGap) {
                ToastUtil.show(this, R.string.humidity_detection_comfortable_verify);
            } else if (lowerLimit < 0) {
                ToastUtil.show(this, R.string.humidity_detection_comfortable_verify);
            } else if (topLimit > 100) {
                ToastUtil.show(this, R.string.humidity_detection_comfortable_verify);
            } else {
                this.saveConfig(lowerLimit, topLimit, this.tempUnit);
            }
        } catch (NumberFormatException e) {
            ToastUtil.show(this, R.string.temperature_detection_input_illegal);
        }

    }

    /**
     * Changes the shared config in place before the save task runs, so the task reads the new
     * values; if the matching config is null, nothing is changed and no dialog appears.
     */
    private void saveConfig(int lowerLimit, int topLimit, int unit) {
        if (this.alertType == AlertType.typeThird) {
            if (AppState.deviceConfig.tempAlarmConfig != null) {
                this.showProgress(R.string.live_video_sava_config);
                // Bit 10 is worth 1024: switching to centigrade subtracts it and switching to
                // Fahrenheit adds it, so a linkage of 1030 becomes 6. This assumes the bit already
                // matches savedUnit.
                if (this.savedUnit != this.tempUnit) {
                    if (this.tempUnit == 0) {
                        AppState.deviceConfig.tempAlarmConfig.linkage -= 1024;
                    } else {
                        AppState.deviceConfig.tempAlarmConfig.linkage += 1024;
                    }
                }

                AppState.deviceConfig.tempAlarmConfig.lowerLimit = lowerLimit;
                AppState.deviceConfig.tempAlarmConfig.topLimit = topLimit;
                // ComfortConfigSetTask is given this activity and runs on the shared pool, off the
                // UI thread.
                AppState.threadPool.submit(new ComfortConfigSetTask(this));
            }
        } else if (this.alertType == AlertType.typeFourth
                && AppState.deviceConfig.humidityAlarmConfig != null) {
            AppState.deviceConfig.humidityAlarmConfig.lowerLimit = lowerLimit;
            AppState.deviceConfig.humidityAlarmConfig.topLimit = topLimit;
            // Humidity only changes its limits; its linkage is left as loaded.
            this.showProgress(R.string.live_video_sava_config);
            AppState.threadPool.submit(new HumidityAlarmConfigTask(this));
        }

    }

    /**
     * Undoes saveConfig's changes from the saved fields, including the temperature linkage with
     * its original unit bit; it expects the matching config to be non-null.
     */
    final void restoreConfig() {
        if (this.alertType == AlertType.typeThird) {
            AppState.deviceConfig.tempAlarmConfig.topLimit = this.savedTopLimit;
            AppState.deviceConfig.tempAlarmConfig.lowerLimit = this.savedLowerLimit;
            AppState.deviceConfig.tempAlarmConfig.linkage = this.linkageValue;
        } else if (this.alertType == AlertType.typeFourth) {
            AppState.deviceConfig.humidityAlarmConfig.topLimit = this.savedTopLimit;
            AppState.deviceConfig.humidityAlarmConfig.lowerLimit = this.savedLowerLimit;
        }

    }

    private void showProgress(int messageId) {
        // The dialog is built once and reused by later saves.
        if (this.loadingDialog == null) {
            this.loadingDialog = new ConnectStatusDialog(this, false);
        }

        // A fresh BackKeyListener2 is set on each show; dismissProgress swaps in
        // IgnoreKeyListener.
        this.loadingDialog.setOnKeyListener(new BackKeyListener2(this));
        this.loadingDialog.showLoading(messageId);
        this.loadingDialog.show();
    }

    /**
     * 0 closes the dialog; any other value keeps it open, showing a failed result with that code.
     * Nothing happens if no dialog was ever shown.
     */
    final void dismissProgress(int result) {
        if (this.loadingDialog != null) {
            this.loadingDialog.setOnKeyListener(new IgnoreKeyListener(this));
            if (result == 0) {
                this.loadingDialog.dismiss();
            } else {
                this.loadingDialog.showConnectResult(false, result);
            }

        }
    }
}

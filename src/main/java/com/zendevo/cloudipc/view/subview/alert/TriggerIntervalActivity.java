/*
 * Lets the user pick an alarm trigger interval. onCreate reads the alert type from the intent,
 * initView copies the current index from the matching shared config and checks its radio button,
 * and saveInterval writes selectedInterval into that config and submits a save task to the thread
 * pool. For typeFirst the config depends on the camera's chip type, while typeFifth uses
 * ioAlarmConfig. Indexes 0 to 10 map to buttons rb_secs_5 through rb_secs_15.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.ChipType;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

/**
 * Alarm trigger interval settings activity.
 */
public class TriggerIntervalActivity extends Activity implements View.OnClickListener {

    short alertType;
    /**
     * Holds the index read from the config on open, and in saveInterval the value being replaced.
     */
    int triggerInterval;
    /**
     * This is the index that saveInterval writes; it starts at 5 until something changes it.
     */
    int selectedInterval = 5;
    private RadioGroup intervalGroup;
    boolean loaded = true;
    TriggerIntervalHandler viewHelper = new TriggerIntervalHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trigger_interval_activity);
        // Defaults to typeFirst when the extra is missing; IoDetectionFragment sends typeFifth.
        alertType = getIntent().getShortExtra("alertType", AlertType.typeFirst);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_triggered_interval);
        findViewById(R.id.navigate_title).setSelected(true);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        if (alertType == AlertType.typeFirst) {
            ChipType chip = CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo());
            // Hisi and Amba read different motion configs, and Unknow reads none, so
            // triggerInterval stays 0 and the first button is checked.
            switch (chip) {
            case Hisi:
                if (null != AppState.deviceConfig.motionDetectConfig) {
                    triggerInterval = AppState.deviceConfig.motionDetectConfig.triggerInterval;
                }
                break;

            case Amba:
                if (null != AppState.deviceConfig.motionDetectConfig1) {
                    triggerInterval = AppState.deviceConfig.motionDetectConfig1.triggerInterval;
                }
                break;

            case Unknow:
            default:
                break;
            }
        } else if (alertType == AlertType.typeFifth) {
            if (null != AppState.deviceConfig.ioAlarmConfig) {
                triggerInterval = AppState.deviceConfig.ioAlarmConfig.triggerInterval;
            }
        }
        // The button is checked before the listener is attached, so this initial check does not
        // reach TriggerIntervalListener.
        selectInterval(triggerInterval);
        intervalGroup = ((RadioGroup) findViewById(R.id.rg_trigger_interval));
        intervalGroup.setOnCheckedChangeListener(new TriggerIntervalListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_navigate_left:
            finish();
            break;
        default:
            break;
        }
    }

    final void saveInterval() {
        // Mirrors initView's choice of config. In each branch, the old index is kept in
        // triggerInterval before selectedInterval overwrites the shared field, and then a task is
        // submitted with this activity.
        if (alertType == AlertType.typeFirst) {
            ChipType chip = CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo());
            switch (chip) {
            case Hisi:
                if (null != AppState.deviceConfig.motionDetectConfig) {
                    triggerInterval = AppState.deviceConfig.motionDetectConfig.triggerInterval;
                    AppState.deviceConfig.motionDetectConfig.triggerInterval = selectedInterval;
                    AppState.threadPool.submit(new MotionConfigTask(this));
                } else {
                    // Without a loaded config, nothing is submitted and only a toast is shown.
                    ToastUtil.show(this, R.string.s_set_all_read_fail);
                }
                break;

            case Amba:
                if (null != AppState.deviceConfig.motionDetectConfig1) {
                    triggerInterval = AppState.deviceConfig.motionDetectConfig1.triggerInterval;
                    AppState.deviceConfig.motionDetectConfig1.triggerInterval = selectedInterval;
                    AppState.threadPool.submit(new MotionConfig1Task(this));
                } else {
                    ToastUtil.show(this, R.string.s_set_all_read_fail);
                }
                break;

            // An unknown chip saves nothing and shows no toast.
            case Unknow:
            default:
                break;
            }
        } else if (alertType == AlertType.typeFifth) {
            // For typeFifth, the same shared ioAlarmConfig that IoDetectionFragment edits is
            // changed in place.
            if (null != AppState.deviceConfig.ioAlarmConfig) {
                triggerInterval = AppState.deviceConfig.ioAlarmConfig.triggerInterval;
                AppState.deviceConfig.ioAlarmConfig.triggerInterval = selectedInterval;
                AppState.threadPool.submit(new IoAlarmConfigTask(this));
            } else {
                ToastUtil.show(this, R.string.s_set_all_read_fail);
            }
        }
    }

    final void selectInterval(int targetInterval) {
        // Index n checks button rb_secs_(n+5), so 0 checks rb_secs_5 and 10 checks rb_secs_15. Any
        // other value leaves the buttons as they are.
        switch (targetInterval) {
        case 0:
            ((RadioButton) findViewById(R.id.rb_secs_5)).setChecked(true);
            break;
        case 1:
            ((RadioButton) findViewById(R.id.rb_secs_6)).setChecked(true);
            break;
        case 2:
            ((RadioButton) findViewById(R.id.rb_secs_7)).setChecked(true);
            break;
        case 3:
            ((RadioButton) findViewById(R.id.rb_secs_8)).setChecked(true);
            break;
        case 4:
            ((RadioButton) findViewById(R.id.rb_secs_9)).setChecked(true);
            break;
        case 5:
            ((RadioButton) findViewById(R.id.rb_secs_10)).setChecked(true);
            break;
        case 6:
            ((RadioButton) findViewById(R.id.rb_secs_11)).setChecked(true);
            break;
        case 7:
            ((RadioButton) findViewById(R.id.rb_secs_12)).setChecked(true);
            break;
        case 8:
            ((RadioButton) findViewById(R.id.rb_secs_13)).setChecked(true);
            break;
        case 9:
            ((RadioButton) findViewById(R.id.rb_secs_14)).setChecked(true);
            break;
        case 10:
            ((RadioButton) findViewById(R.id.rb_secs_15)).setChecked(true);
            break;
        default:
            break;
        }
    }
}

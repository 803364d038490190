/*
 * Records the chosen temperature unit on AlarmComfortSetActivity: 0 for the centigrade button and
 * 1 for the fahrenheit button. Any other checked id leaves tempUnit unchanged, and nothing is
 * saved here.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.widget.RadioGroup;

import com.ipc.ipcamera.thom.R;

/**
 * Selects the temperature unit (celsius or fahrenheit).
 */
class TemperatureUnitListener implements RadioGroup.OnCheckedChangeListener {

    final AlarmComfortSetActivity activity;

    TemperatureUnitListener(AlarmComfortSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.temp_unit_centigrade:
            activity.tempUnit = 0;
            break;

        case R.id.temp_unit_fahrenheit:
            activity.tempUnit = 1;
            break;

        default:
            break;
        }
    }
}

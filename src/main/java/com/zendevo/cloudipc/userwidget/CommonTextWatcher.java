/*
 * After every edit, resets a CommonEditInputVisible to its normal look: the field gets
 * a_sel_edit_bg, and the alarm view is deselected and shows alarmText again. Any error shown
 * earlier therefore clears as soon as the user types.
 */
package com.zendevo.cloudipc.userwidget;

import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

class CommonTextWatcher implements TextWatcher {

    final CommonEditInputVisible inputView;

    CommonTextWatcher(CommonEditInputVisible inputView) {
        this.inputView = inputView;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        this.inputView.editText.setBackgroundResource(R.drawable.a_sel_edit_bg);
        this.inputView.alarmView.setSelected(false);
        this.inputView.alarmView.setText(this.inputView.alarmText);
    }
}

/*
 * After each edit, undoes setInputErrorEditStyle: the background goes back to a_sel_edit_bg, and
 * the alarm text is deselected and set back to errorText from XML. The alarm text's visibility is
 * left to RegisterFocusListener.
 */
package com.zendevo.cloudipc.userwidget;

import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

class RegisterTextWatcher implements TextWatcher {

    final RegisterEditInputVisible registerInput;

    RegisterTextWatcher(RegisterEditInputVisible registerInput) {
        this.registerInput = registerInput;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        this.registerInput.inputEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
        this.registerInput.alarmText.setSelected(false);
        this.registerInput.alarmText.setText(this.registerInput.errorText);
    }
}

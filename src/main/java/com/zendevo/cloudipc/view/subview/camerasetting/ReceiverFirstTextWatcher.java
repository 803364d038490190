package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

/**
 * Restores the first receiver field's normal background and padding on every edit, as
 * PaddingTextWatcher does for the second one.
 */
class ReceiverFirstTextWatcher implements TextWatcher {
    ReceiverFirstTextWatcher(AlertEmailReceiverFragment fragment) {
        this.fragment = fragment;
    }

    final AlertEmailReceiverFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.receiverFirstEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
        fragment.receiverFirstEdit.setPadding(fragment.textMarginLeft, 0, fragment.textMarginLeft, 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

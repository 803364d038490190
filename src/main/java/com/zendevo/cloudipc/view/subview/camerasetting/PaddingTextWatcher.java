/*
 * On every text change in the second receiver field, restores the selectable edit background, then
 * reapplies textMarginLeft as left and right padding with zero top and bottom.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.Editable;
import android.text.TextWatcher;

import com.ipc.ipcamera.thom.R;

/**
 * 输入内容变化时恢复输入框背景和内边距
 */
class PaddingTextWatcher implements TextWatcher {
    PaddingTextWatcher(AlertEmailReceiverFragment fragment) {
        this.fragment = fragment;
    }

    final AlertEmailReceiverFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.receiverSecondEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
        // This must follow setBackgroundResource, which can replace the padding with the
        // drawable's own.
        fragment.receiverSecondEdit.setPadding(fragment.textMarginLeft, 0, fragment.textMarginLeft, 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

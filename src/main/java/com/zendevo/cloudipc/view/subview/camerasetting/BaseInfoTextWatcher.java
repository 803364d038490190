/*
 * Sets BaseInfoFragment.modified after any change to a watched field; only then does the
 * fragment's Save send a device modification instead of going straight back.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.Editable;
import android.text.TextWatcher;

class BaseInfoTextWatcher implements TextWatcher {
    final BaseInfoFragment fragment;

    BaseInfoTextWatcher(BaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.modified = true;
    }
}

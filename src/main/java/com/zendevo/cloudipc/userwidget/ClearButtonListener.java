/*
 * Empties the editText of its PassWordInput and hides that input's clear icon when the icon is
 * clicked.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;

/**
 * 输入控件清空事件监听器
 */
class ClearButtonListener implements View.OnClickListener {

    final PassWordInput inputView;

    ClearButtonListener(PassWordInput inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        this.inputView.editText.setText("");
        this.inputView.clearIcon.setVisibility(View.GONE);
    }
}

/*
 * Shows the input's alarm view while its field has focus; when focus leaves, hides it and, if an
 * expandListener is set, passes the current text to onCommitText.
 */
package com.zendevo.cloudipc.userwidget;

import android.view.View;

class CommonFocusListener implements View.OnFocusChangeListener {
    final CommonEditInputVisible inputView;

    CommonFocusListener(CommonEditInputVisible inputView) {
        this.inputView = inputView;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.inputView.alarmView.setVisibility(View.VISIBLE);
        } else {
            this.inputView.alarmView.setVisibility(View.GONE);
            if (this.inputView.expandListener != null) {
                this.inputView.expandListener.onCommitText(this.inputView.getText());
            }
        }
    }
}

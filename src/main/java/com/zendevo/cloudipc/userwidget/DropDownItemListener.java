/*
 * On a row tap, sends the Handler a Message with what 1109 and arg1 set to the tapped position,
 * then dismisses the dialog; the dialog's selectedIndex is left unchanged.
 */
package com.zendevo.cloudipc.userwidget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class DropDownItemListener implements AdapterView.OnItemClickListener {

    final DropDownDialog dialog;
    private final Handler handler;

    DropDownItemListener(DropDownDialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = new Message();
        msg.what = 1109;
        msg.arg1 = position;
        this.handler.sendMessage(msg);
        this.dialog.dismiss();
    }
}

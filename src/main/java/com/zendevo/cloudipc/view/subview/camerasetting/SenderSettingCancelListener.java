/*
 * Same Back handling as the alert email loading listener, but for EmailSenderFragment: Back is
 * consumed and its progressDialog's status text appears as a toast.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class SenderSettingCancelListener implements DialogInterface.OnKeyListener
{
    final EmailSenderFragment fragment;

    SenderSettingCancelListener(final EmailSenderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int i, KeyEvent keyevent)
    {
        // Any other key returns false and is left to the dialog.
        if (i == KeyEvent.KEYCODE_BACK)
        {
            ToastUtil.show(this.fragment.getActivity()
                                        .getApplicationContext(),
                    this.fragment.progressDialog.getStatusText());
            return true;
        }
        return false;
    }

}

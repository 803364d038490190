/*
 * While the loading dialog waits, catches Back and shows the dialog's current status text as a
 * toast instead of letting Back close it.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendevo.cloudipc.helper.ToastUtil;

class LoadingDialogCancelListener implements DialogInterface.OnKeyListener
{
    final AlertEmailSettingFragment fragment;

    LoadingDialogCancelListener(final AlertEmailSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int i, KeyEvent keyevent)
    {
        // Returning true consumes Back; other keys return false and keep their normal handling.
        if (i == KeyEvent.KEYCODE_BACK)
        {
            ToastUtil.show(this.fragment.getActivity()
                                        .getApplicationContext(),
                    this.fragment.loadingDialog.getStatusText());
            return true;
        }
        return false;
    }

}

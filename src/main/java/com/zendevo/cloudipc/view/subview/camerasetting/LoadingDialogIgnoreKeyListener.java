/*
 * Installed once a result is shown; it never consumes a key, so Back and every other key reach the
 * dialog's own handling.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingDialogIgnoreKeyListener implements DialogInterface.OnKeyListener
{
    final AlertEmailSettingFragment fragment;

    LoadingDialogIgnoreKeyListener(final AlertEmailSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int i, KeyEvent keyevent)
    {
        return false;
    }

}

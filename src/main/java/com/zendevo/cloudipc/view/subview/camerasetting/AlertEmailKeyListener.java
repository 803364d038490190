/*
 * On a released Back key anywhere in the alert email screen's view, slides in a new
 * CameraSettingFragment from the left, the same move the navigation bar's left button makes in
 * onClick.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class AlertEmailKeyListener implements View.OnKeyListener
{
    final AlertEmailSettingFragment fragment;

    AlertEmailKeyListener(final AlertEmailSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public boolean onKey(View v, int i, KeyEvent event)
    {
        // Only the up event acts, so one press navigates once; other keys return false and keep
        // their normal handling.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_BACK))
        {
            this.fragment.replaceFromLeft(this.fragment.getActivity()
                                                      .getSupportFragmentManager()
                                                      .beginTransaction(),
                       R.id.ll_mycameradetailfragmentactivity,
                       new CameraSettingFragment());
            return true;
        }
        return false;
    }

}

/*
 * Handles the back key on the device-info screen by replacing the detail container with
 * CameraSettingFragment, using the left-side transition.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.ipc.ipcamera.thom.R;

class CameraInfoBackKeyListener implements OnKeyListener {
    final CameraInfoFragment fragment;

    CameraInfoBackKeyListener(CameraInfoFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean isBack = false;
        // Consumes only the back key's up event; every other event, including the back key's down
        // event, returns false and is passed on.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                isBack = true;
                fragment.replaceFromLeft(fragment.getActivity()
                        .getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity,
                        new CameraSettingFragment());
            }
        }
        return isBack;
    }
}

/*
 * On the key release of back, replaces the camera detail container's content with a new
 * CameraSettingFragment through replaceFromLeft and consumes the event. Other keys, and the
 * key-down of back, are left unhandled.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

/**
 * Back key listener, goes back to CameraSettingFragment
 *
 */
class WifiSettingBackKeyListener implements View.OnKeyListener {

    final WifiSettingFragment fragment;

    /**
     * Constructor
     * @param fragment
     */
    WifiSettingBackKeyListener(WifiSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;

        // Reacting only to ACTION_UP keeps a single back press from triggering two fragment
        // replacements.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.replaceFromLeft(fragment.getActivity()
                        .getSupportFragmentManager().beginTransaction(),R.id.ll_mycameradetailfragmentactivity,new CameraSettingFragment());
                result = true;
            }
        }

        return result;
    }

}

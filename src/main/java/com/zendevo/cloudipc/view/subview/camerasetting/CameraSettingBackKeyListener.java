/*
 * On the key release of back, swaps the camera detail container's content for a new
 * AlertEmailSettingFragment through the fragment's replaceFromLeft and consumes the event. Any
 * other key, and the key-down of back, passes through unhandled.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

/**
 * Back key listener, goes back to AlertEmailSettingFragment
 *
 */
class CameraSettingBackKeyListener implements View.OnKeyListener {

    final AlertEmailReceiverFragment fragment;

    /**
     * Constructor
     * @param fragment
     */
    CameraSettingBackKeyListener(AlertEmailReceiverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;

        // Acting only on ACTION_UP means the key-down of the same press returns false, so one
        // press makes one replacement.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.replaceFromLeft(fragment.getActivity()
                        .getSupportFragmentManager().beginTransaction(),R.id.ll_mycameradetailfragmentactivity,new AlertEmailSettingFragment());
                result = true;
            }
        }

        return result;
    }

}

/*
 * Handles back on the fragment's root view. Only the key-up of back is acted on and consumed,
 * bringing in AlarmSettingFragment from the left just as the title bar's left button does. Every
 * other event passes on unhandled.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

/**
 * Key listener for back navigation.
 */
class IoDetectionKeyListener implements View.OnKeyListener {

    final IoDetectionFragment fragment;

    IoDetectionKeyListener(IoDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.replaceFromLeft(
                        fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new AlarmSettingFragment());
                return true;
            }
        }
        return false;
    }
}

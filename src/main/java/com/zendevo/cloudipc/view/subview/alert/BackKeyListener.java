/*
 * Handles keys on the motion detection page's root view: releasing Back replaces the page with a
 * new AlarmSettingFragment in the activity's detail container, the same target as the title bar's
 * left button.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class BackKeyListener implements View.OnKeyListener {

    final MotionDetectionFragment fragment;

    BackKeyListener(MotionDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.replaceFromLeft(fragment.getActivity()
                    .getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
                    new AlarmSettingFragment());
            // Consuming the event keeps the activity's own Back handling from running as well.
            return true;
        }
        return false;
    }
}

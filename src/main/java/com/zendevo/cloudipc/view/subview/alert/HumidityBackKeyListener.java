/*
 * Handles the back key on the humidity fragment's view by replacing the fragment with
 * AlarmSettingFragment in the detail container, the same move as the title bar's back button.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.ipc.ipcamera.thom.R;

class HumidityBackKeyListener implements OnKeyListener {
    /**碎片类 humidityDetectFragment.*/
    final HumidityDetectFragment fragment;
    /**
     * 构造类.
     * @param fragment humidityDetect
     */
    HumidityBackKeyListener(final HumidityDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only key-up acts, so one press navigates once; returning true consumes the event, and
        // other keys pass on.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            fragment.replaceFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_mycameradetailfragmentactivity, new AlarmSettingFragment());
            return true;
        }
        return false;
    }
}

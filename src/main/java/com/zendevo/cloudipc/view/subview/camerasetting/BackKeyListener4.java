/*
 * Handles the back key on the fragment's root view. It replaces the time screen with a new
 * CameraSettingFragment, which is the same target the left navigation button uses in
 * TimeSettingFragment.onClick.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class BackKeyListener4 implements View.OnKeyListener {
    final TimeSettingFragment fragment;

    BackKeyListener4(TimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP makes one press navigate once; the matching down event returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.replaceFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
            return true;
        }
        return false;
    }
}

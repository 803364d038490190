/*
 * Dialog key listener that returns false for every key, Back included, so the dialog keeps its
 * default key handling; the setting field is unused.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 空的KEY监听
 */
class NoopKeyListener2 implements DialogInterface.OnKeyListener {
    NoopKeyListener2(SDPlayBackSetting setting) {
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

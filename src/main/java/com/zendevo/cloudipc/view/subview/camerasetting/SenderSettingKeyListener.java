/*
 * Handles Back on the email sender screen by closing the innermost open element first.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class SenderSettingKeyListener implements View.OnKeyListener
{
    final EmailSenderFragment fragment;

    SenderSettingKeyListener(final EmailSenderFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public boolean onKey(View v, int i, KeyEvent event)
    {
        // Acts only on the key-up of Back, so one press makes one step.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_BACK))
        {
            // Order matters: a visible server list is hidden first, then an open TLS popup is
            // dismissed, and only when neither shows does the screen return to a new
            // AlertEmailSettingFragment, whose setup reloads the config.
            if (this.fragment.serverList.isShown())
            {
                this.fragment.serverList.setVisibility(View.GONE);
            }
            else if ((this.fragment.tlsPopup != null) && (this.fragment.tlsPopup.isShowing()))
            {
                this.fragment.dismissTlsPopup();
            }
            else
            {
                this.fragment.replaceFromLeft(this.fragment.getActivity()
                                                           .getSupportFragmentManager()
                                                           .beginTransaction(),
                                R.id.ll_mycameradetailfragmentactivity,
                                new AlertEmailSettingFragment());
            }
            return true;
        }
        return false;
    }

}

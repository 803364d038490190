/*
 * Turns results posted to the fragment's handler into state and screen changes on
 * AlertEmailSettingFragment. A 10005 success resumes pending work, fetching when nothing is loaded
 * and saving otherwise. Each 10005 failure variant logs the camera out, shows its own error and
 * resets the switch. The 10178 pair sets loadState from whether an SMTPConfig arrived. The 10179
 * pair confirms or reverts a toggled switch, keeping the fragment's enabled flag, the switch and
 * the shared AppState.smtpConfig in step.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.SMTPConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.ipc.ipcamera.thom.R;

class AlertEmailResultHandler extends MessageCallback
{
    final AlertEmailSettingFragment fragment;

    AlertEmailResultHandler(final AlertEmailSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onMsg10005Succ(Message msg)
    {
    	this.fragment.updateLoadingProgress(0);
        // loadState 0 means no config is held, so a fetch follows; with 1 a config is already
        // loaded, so the switch state is sent with saveConfig instead.
        if (this.fragment.loadState == 0)
        {
        	this.fragment.fetchConfig();
        }
        else
        {
            this.fragment.saveConfig();
        }
    }

    @Override
    public void onMsg10005Code2(Message msg)
    {
    	// Every failure variant below repeats these three steps with a different message;
    	// refreshSwitch undoes a local flip when a config was loaded and otherwise forces the
    	// switch off.
    	AppState.currentCameraInfo.logout();
    	this.fragment.updateLoadingProgress(R.string.s_err_userorpwd);
    	this.fragment.refreshSwitch();
    }

    @Override
    public void onMsg10005Code3(Message msg)
    {
    	AppState.currentCameraInfo.logout();
    	this.fragment.updateLoadingProgress(R.string.s_exceed_max_user);
    	this.fragment.refreshSwitch();
    }

    @Override
    public void onMsg10005Code4(Message msg)
    {
    	AppState.currentCameraInfo.logout();
    	this.fragment.updateLoadingProgress(R.string.bdc_no_permission);
    	this.fragment.refreshSwitch();
    }

    @Override
    public void onMsg10005Code10(Message msg)
    {
    	AppState.currentCameraInfo.logout();
    	this.fragment.updateLoadingProgress(R.string.s_camera_outline);
    	this.fragment.refreshSwitch();
    }

    @Override
    public void onMsg10005Code11(Message msg)
    {
    	AppState.currentCameraInfo.logout();
    	this.fragment.updateLoadingProgress(R.string.s_err_login_refused);
    	this.fragment.refreshSwitch();
    }

    @Override
    public void onMsg10005Code267386880(Message msg)
    {
    	AppState.currentCameraInfo.logout();
    	this.fragment.updateLoadingProgress(R.string.s_login_timeout);
    	this.fragment.refreshSwitch();
    }

    @Override
    public void onMsg10005Fail(Message msg)
    {
    	AppState.currentCameraInfo.logout();
    	this.fragment.updateLoadingProgress(R.string.s_login_fail);
    	this.fragment.refreshSwitch();
    }

    @Override
    public void onMsg10178Succ(Message msg)
    {
    	// Marks the config as loaded, so later switch taps flip and save instead of fetching
    	// again.
    	this.fragment.loadState = 1;
    	this.fragment.updateLoadingProgress(0);
    	this.fragment.smtpConfig = ((SMTPConfig) msg.obj);
    	AlertEmailSettingFragment.storeConfigOf(this.fragment, (SMTPConfig) msg.obj);

    	// Only isEnable == 1 counts as on; the switch is set even when detached, but visibility
    	// changes only while the fragment is added.
    	this.fragment.enabled = (this.fragment.smtpConfig.isEnable == 1);
    	this.fragment.emailSwitch.setChecked(this.fragment.enabled);

        if (fragment.isAdded()) {
        	AlertEmailSettingFragment.updateEmailViewsOf(this.fragment, this.fragment.enabled);
        }
    }

    @Override
    public void onMsg10178Fail(Message msg)
    {
    	// Resetting to 0 makes the next switch tap or successful reconnect fetch again rather than
    	// save.
    	this.fragment.loadState = 0;
    	this.fragment.updateLoadingProgress(R.string.alert_email_info_get_failed);
    	this.fragment.enabled = false;
    	this.fragment.emailSwitch.setChecked(this.fragment.enabled);
        if (AppState.smtpConfig != null)
        {
            AppState.smtpConfig.isEnable = 0;
        }
        if (fragment.isAdded()) {
        	AlertEmailSettingFragment.updateEmailViewsOf(this.fragment, this.fragment.enabled);
        }
    }

    @Override
    public void onMsg10179Succ(Message msg)
    {
    	this.fragment.updateLoadingProgress(0);
    	// onClick flipped the switch before saving, so its checked state is the value just saved.
    	this.fragment.enabled = this.fragment.emailSwitch.isChecked();
        if (AppState.smtpConfig != null)
        {
            AppState.smtpConfig.isEnable = (this.fragment.enabled ? 1 : 0);
        }
        if (fragment.isAdded()) {
        	AlertEmailSettingFragment.updateEmailViewsOf(this.fragment, this.fragment.enabled);
        }
    }

    @Override
    public void onMsg10179Fail(Message msg)
    {
    	this.fragment.updateLoadingProgress(R.string.alert_email_sender_setting_failed);
    	// Undoes the flip made in onClick: enabled went from false to true on the tap, the save
    	// failed, so it returns to false and the shared copy gets isEnable 0.
    	this.fragment.enabled = (!this.fragment.enabled);
    	this.fragment.emailSwitch.setChecked(this.fragment.enabled);
        if (AppState.smtpConfig != null)
        {
            AppState.smtpConfig.isEnable = (this.fragment.enabled ? 1 : 0);
        }
        if (fragment.isAdded()) {
        	AlertEmailSettingFragment.updateEmailViewsOf(this.fragment, this.fragment.enabled);
        }
    }

}

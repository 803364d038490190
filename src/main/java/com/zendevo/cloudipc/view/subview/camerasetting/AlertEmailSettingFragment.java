/*
 * Shows and edits whether a camera's alert email is on, and links to the receiver and sender
 * screens. On creation it makes its handler AppState.mainHandler and clears AppState.smtpConfig.
 * It then either fetches the config, if the camera handle checks as online, or logs in first;
 * AlertEmailResultHandler calls back into fetchConfig, saveConfig, refreshSwitch and the view
 * helpers. loadState (0 nothing loaded, 1 loaded) decides whether a switch tap flips and saves or
 * only fetches. One ConnectStatusDialog is reused for every wait, and its Back handling swaps
 * between toasting the status and passing the key through.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SMTPConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.task.GetSMTPConfigRunnable;
import com.zendevo.cloudipc.task.SmtpConfigApplyRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AlertEmailSettingFragment extends BaseFragment
        implements View.OnClickListener
{
    private String tag = "AlertEmailSetting";
    ConnectStatusDialog loadingDialog = null;
    ToggleButton emailSwitch = null;
    private LinearLayout emailLayout = null;
    private View emailDivider = null;
    /**
     * 0 until a config arrives through onMsg10178Succ, 1 after; onClick and the result handler
     * read it to choose between fetch and save.
     */
    int loadState = 0;
    /**
     * Raw config as received, sent back by saveConfig with only isEnable replaced.
     */
    SMTPConfig smtpConfig;
    /**
     * Local on/off state; onClick flips it before a save and the result handler confirms or
     * reverts it.
     */
    boolean enabled = false;
    private MessageCallback resultHandler = new AlertEmailResultHandler(this);

    /**
     * Wraps the result handler together with this fragment; every async task below reports through
     * it.
     */
    private WeakFragmentHandler handler = new WeakFragmentHandler(
            this.resultHandler, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containter,
            Bundle bundle)
    {
        View contentView = inflater.inflate(R.layout.alert_email_setting,
                containter, false);
        setupViews(contentView);
        return contentView;
    }

    private void setupViews(View view)
    {
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.alert_email_setting);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left)
                     .setOnClickListener(this);

        this.emailLayout = ((LinearLayout) view.findViewById(R.id.ll_alert_eamil));
        this.emailDivider = view.findViewById(R.id.v_alert_email);
        view.findViewById(R.id.alert_email_receiver_setting)
            .setOnClickListener(this);
        view.findViewById(R.id.alert_email_sender_setting)
            .setOnClickListener(this);
        this.emailSwitch = ((ToggleButton) view.findViewById(R.id.tb_alert_email_switch));
        this.emailSwitch.setOnClickListener(this);

        AppState.mainHandler = this.handler;
        this.loadState = 0;
        // A config left from an earlier visit only sets the starting visibility; it is then
        // cleared so the fetch stores a fresh copy.
        if (AppState.smtpConfig != null)
        {
            updateEmailViews(AppState.smtpConfig.isEnable == 1);
        }
        AppState.smtpConfig = null;

        if (isCameraOnline())
        {
            fetchConfig();
        }
        else
        {
            connectCamera();
        }
    }

    // Lets the result handler reach the private view update
    static void updateEmailViewsOf(AlertEmailSettingFragment fragment, boolean isEmailEnabled)
    {
        fragment.updateEmailViews(isEmailEnabled);
    }

    /**
     * Sets enabled, the divider, the email layout and the switch together so all four agree; GONE
     * views take no space.
     */
    private void updateEmailViews(boolean isEmailEnabled)
    {
        if (isEmailEnabled)
        {
            this.enabled = true;
            this.emailDivider.setVisibility(View.VISIBLE);
            this.emailLayout.setVisibility(View.VISIBLE);
            this.emailSwitch.setChecked(this.enabled);
        }
        else
        {
            this.enabled = false;
            this.emailDivider.setVisibility(View.GONE);
            this.emailLayout.setVisibility(View.GONE);
            this.emailSwitch.setChecked(this.enabled);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The root view needs focus for its key listener to receive the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new AlertEmailKeyListener(this));
    }

    final void fetchConfig()
    {
    	showLoadingDialog(R.string.alert_email_info_getting);
        // The runnable runs on the shared pool and reports through this.handler, so the result
        // arrives as a handler message, not a return value.
        AppState.threadPool.submit(new GetSMTPConfigRunnable(
        		AppState.currentCameraInfo, this.handler));
    }

    final void saveConfig()
    {
    	showLoadingDialog(R.string.alert_email_info_setting);
        // Nothing is submitted unless both the shared copy and the raw config exist; isEnable,
        // which onClick updates on the shared copy, is the only value taken from it.
        if ((AppState.smtpConfig != null) && (this.smtpConfig != null))
        {
            this.smtpConfig.isEnable = AppState.smtpConfig.isEnable;
            AppState.threadPool.submit(new SmtpConfigApplyRunnable(
                    AppState.currentCameraInfo, this.handler, this.smtpConfig,
                    true, true));
        }
    }

    // Lets the result handler reach the private config copy
    static void storeConfigOf(AlertEmailSettingFragment fragment, SMTPConfig smtpConfig)
    {
        fragment.storeConfig(smtpConfig);
    }

    /**
     * Copies a fetched config into AppState.smtpConfig, creating that object if absent.
     */
    private void storeConfig(SMTPConfig smtpConfig)
    {
        if (smtpConfig == null)
        {
            return;
        }
        if (AppState.smtpConfig == null)
        {
        	AppState.smtpConfig = new SMTPConfig();
        }
        
        AppState.smtpConfig.port = smtpConfig.port;
        AppState.smtpConfig.tls = smtpConfig.tls;
        AppState.smtpConfig.isEnable = smtpConfig.isEnable;
        AppState.smtpConfig.isNeedAuth = smtpConfig.isNeedAuth;

        String server = smtpConfig.server;
        String user = smtpConfig.user;
        String pass = smtpConfig.password;
        String receive = smtpConfig.reciever;
        String send = smtpConfig.sender;
        try
        {
            if (!TextUtils.isEmpty(server))
            {
            	AppState.smtpConfig.server = URLDecoder.decode(server,"UTF-8");
            }
            if (!TextUtils.isEmpty(user))
            {
            	AppState.smtpConfig.user = URLDecoder.decode(user,"UTF-8");
            }
            if (!TextUtils.isEmpty(pass))
            {
            	AppState.smtpConfig.password = URLDecoder.decode(pass,"UTF-8");
            }
            if (!TextUtils.isEmpty(receive))
            {
            	AppState.smtpConfig.reciever = URLDecoder.decode(receive,"UTF-8");
                LogUtil.debug(tag, "Global.smtpConfig.reciever-->" + AppState.smtpConfig.reciever);
            }
            if (!TextUtils.isEmpty(send))
            {
            	AppState.smtpConfig.sender = URLDecoder.decode(send,"UTF-8");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseValueOf")
	private boolean isCameraOnline()
    {
        // A CheckHandle result of 2 or 4 counts as online; any other result means a login is
        // needed first.
        Integer localInteger = new Integer(-1);
        int i = FosSdkJNI.CheckHandle(AppState.currentCameraInfo.getLoginHandle(),
                localInteger);
        if ((i != 2) && (i != 4))
        {
            return false;
        }
        return true;
    }

    private void connectCamera()
    {
    	showLoadingDialog(R.string.s_conncting);
        // Logs in on its own thread rather than the pool; the outcome reaches this.handler.
        new LoginThread(AppState.currentCameraInfo, 1, this.handler).start();
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_navigate_left:
            {
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity,
                        new CameraSettingFragment());
                break;
            }
            
            case R.id.alert_email_receiver_setting:
            {
                replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity,
                        new AlertEmailReceiverFragment());
                break;
            }
            
            case R.id.alert_email_sender_setting:
            {
                replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity,
                        new EmailSenderFragment());
                break;
            }
            
            case R.id.tb_alert_email_switch:
            {
                // Online with a loaded config: flip and save. Online without one: only fetch and
                // let the result set the switch. The break skips the reconnect below.
                if (isCameraOnline())
                {
                    if (this.loadState == 1)
                    {
                        this.enabled = (!this.enabled);
                        emailSwitch.setChecked(this.enabled);
                        AppState.smtpConfig.isEnable = (this.enabled ? 1 : 0);
                    	updateEmailViews(this.enabled);
                        saveConfig();
                    }
                    else
                    {
                        fetchConfig();
                    }
                    break;
                }
                else
                {
                    // Offline with a loaded config, the flip is made locally and onMsg10005Succ
                    // later saves it because loadState is 1; without one the reconnect leads to a
                    // fetch.
                    if (this.loadState == 1)
                    {
                        this.enabled = !this.enabled;
                        emailSwitch.setChecked(this.enabled);
                    	updateEmailViews(this.enabled);
                        AppState.smtpConfig.isEnable = (this.enabled ? 1
                                : 0);
                    }
                }
                connectCamera();
                break;
            }

            default:
            {
                break;
            }
        }
    }

    private void showLoadingDialog(int resId)
    {
        // The dialog is created once and reused; each show installs the listener that consumes
        // Back and toasts the current status.
        if (this.loadingDialog == null)
        {
            this.loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        this.loadingDialog.setOnKeyListener(new LoadingDialogCancelListener(
                this));
        this.loadingDialog.showLoading(resId);
        this.loadingDialog.show();
    }

    final void updateLoadingProgress(int resId)
    {
        if (this.loadingDialog != null)
        {
            // Once a result is in, this listener no longer consumes Back, so the dialog's own key
            // handling applies.
            this.loadingDialog.setOnKeyListener(new LoadingDialogIgnoreKeyListener(
                    this));
            // 0 means success and closes the dialog; any other value is a string resource shown as
            // a failed result.
            if (resId == 0)
            {
                this.loadingDialog.dismiss();
            }
            else
            {
                this.loadingDialog.showConnectResult(false, resId);
            }
        }
    }

    final void refreshSwitch()
    {
        // With loadState 1 the failed step followed a flip in onClick, so flipping again restores
        // the old state (false to true, back to false); with nothing loaded the switch is forced
        // off.
        if (this.loadState == 1)
        {
            this.enabled = !this.enabled;
        }
        else
        {
            this.enabled = false;
        }
        this.emailSwitch.setChecked(this.enabled);
    	updateEmailViews(this.enabled);
        if (AppState.smtpConfig != null)
        {
            AppState.smtpConfig.isEnable = (this.enabled ? 1 : 0);
        }
    }

}

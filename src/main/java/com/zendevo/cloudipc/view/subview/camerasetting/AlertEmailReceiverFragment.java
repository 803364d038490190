/*
 * Lets the user edit two alert email receiver addresses and apply them to the current camera's
 * SMTP settings. Saving first validates both fields and then checks the camera's login handle. If
 * the camera is online and AppState.smtpConfig is cached, the receivers are written into that
 * shared config and applied on AppState.threadPool. If it is online but nothing is cached, the
 * config is fetched first; if it is offline, a LoginThread is started. Every background task is
 * given the one handler, built with an EmailSettingCallback, and the package-visible methods such
 * as applySmtpConfig, saveSmtpConfig, requestEmailInfo, showResult and dismissLoading can be
 * reached from classes in this package.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SMTPConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.task.GetSMTPConfigRunnable;
import com.zendevo.cloudipc.task.SmtpConfigApplyRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings screen for the two alert email receivers. They are kept together in
 * AppState.smtpConfig.reciever as "first,second".
 */
public class AlertEmailReceiverFragment extends BaseFragment implements
        OnClickListener, OnFocusChangeListener {

    /**
     * Log tag used by applySmtpConfig.
     */
    private String tag = "AlertEmailReceiverSetting";

    /**
     * Result banner views; showResult fills them and showViewFading reveals resultLayout.
     */
    private ImageView resultIcon;
    private TextView resultText;
    private TextView resultReasonText;
    View resultLayout;

    /**
     * Found in initViews; their trimmed text is joined into the "first,second" receiver string.
     */
    EditText receiverFirstEdit, receiverSecondEdit;
    
    /**
     * Horizontal padding in pixels from R.dimen.textview_margin_left, set again on an edit each
     * time its background is changed.
     */
    int textMarginLeft;

    /**
     * Created on the first showLoading call and reused after that.
     */
    ConnectStatusDialog loadingDialog = null;
    /**
     * Holds the receiver string that AppState.smtpConfig had just before saveSmtpConfig overwrote
     * it.
     */
    String previousReceiver = null;

    /**
     * Both are built at construction, so the handler exists before any task or LoginThread is
     * given it.
     */
    private MessageCallback callback = new EmailSettingCallback(this);
    private CameraSettingHandler3 handler = new CameraSettingHandler3(callback,
            this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_email_receiver, container,
                false);
        return view;
    }

    /**
     * initViews runs here, after onCreateView, because it looks views up through getActivity() and
     * needs this fragment's inflated layout to be attached.
     */
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        initViews();
    }

    /**
     * Binds the activity's shared title bar back and confirm buttons to this fragment, then
     * attaches the focus and text listeners to the two edits.
     */
    private void initViews() {
        textMarginLeft = getResources().getDimensionPixelSize(
                R.dimen.textview_margin_left);
        getActivity().findViewById(R.id.btn_navigate_left)
                .setOnClickListener(this);
        getActivity().findViewById(R.id.btn_navigate_right_modifyok)
                .setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.btn_navigate_right_modifyok)
                .setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.navigate_title))
                .setText(R.string.alert_email_receiver);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);

        resultLayout = getActivity()
                .findViewById(R.id.ll_set_result_reciver);
        resultIcon = (ImageView) getActivity().findViewById(R.id.iv_set_result);
        resultText = (TextView) getActivity().findViewById(R.id.tv_set_result);
        resultReasonText = (TextView) getActivity().findViewById(
                R.id.tv_set_result_reason);

        receiverFirstEdit = (EditText) getActivity().findViewById(
                R.id.et_receiver_first);
        receiverSecondEdit = (EditText) getActivity().findViewById(
                R.id.et_receiver_sec);

        receiverFirstEdit.setPadding(textMarginLeft, 0, textMarginLeft, 0);
        receiverFirstEdit.setOnFocusChangeListener(this);
        receiverSecondEdit.setOnFocusChangeListener(this);
        receiverFirstEdit
                .addTextChangedListener(new ReceiverFirstTextWatcher(this));
        receiverSecondEdit
                .addTextChangedListener(new PaddingTextWatcher(this));
    }

    /**
     * The left button returns to AlertEmailSettingFragment. The confirm button does nothing unless
     * validateInput passes, and then branches on isDeviceOnline.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = null;
        switch (v.getId()) {
        case R.id.btn_navigate_left:
            transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            replaceFromLeft(transaction, R.id.ll_mycameradetailfragmentactivity,
                    new AlertEmailSettingFragment());
            break;
        case R.id.btn_navigate_right_modifyok:
            if (validateInput()) {
                if (isDeviceOnline()) {
                    // saveSmtpConfig writes into AppState.smtpConfig, so it needs a cached config to
                    // exist.
                    if (AppState.smtpConfig != null) {
                        saveSmtpConfig();
                    } else {
                        requestEmailInfo();
                    }
                } else {
                    // The login result goes to handler, so the save does not continue in this
                    // method.
                    showLoading(R.string.s_conncting);
                    LoginThread loginThread = new LoginThread(
                            AppState.currentCameraInfo, 1, handler);
                    loginThread.start();
                }

            }
            break;
        }
    }

    void applySmtpConfig(SMTPConfig config) {
        if (config != null) {

            if (AppState.smtpConfig == null) {
                AppState.smtpConfig = new SMTPConfig();
            }
            AppState.smtpConfig.port = config.port;
            AppState.smtpConfig.tls = config.tls;
            AppState.smtpConfig.isEnable = config.isEnable;
            AppState.smtpConfig.isNeedAuth = config.isNeedAuth;
            String server = config.server;
            String user = config.user;
            String password = config.password;
            String reciever = config.reciever;
            String sender = config.sender;

            try {
                if (!TextUtils.isEmpty(server)) {
                    AppState.smtpConfig.server = URLDecoder.decode(server, "UTF-8");
                }
                if (!TextUtils.isEmpty(user)) {
                    AppState.smtpConfig.user = URLDecoder.decode(user, "UTF-8");
                }
                if (!TextUtils.isEmpty(password)) {
                    AppState.smtpConfig.password = URLDecoder.decode(password,
                            "UTF-8");
                }
                if (!TextUtils.isEmpty(reciever)) {
                    LogUtil.debug(tag, "Global.smtpConfig.reciever-->"
                            + AppState.smtpConfig.reciever);
                    AppState.smtpConfig.reciever = URLDecoder.decode(reciever,
                            "UTF-8");
                }
                if (!TextUtils.isEmpty(sender)) {
                    AppState.smtpConfig.sender = URLDecoder.decode(sender,
                            "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Checks the first field and then the second, stopping at the first bad one. That field gets
     * the error background with its padding restored, and showResult shows only the fail icon and
     * reason. An empty field is accepted. A non-empty field must pass isValidEmail and also use
     * only letters, digits and - _ @ . $ * with 1 to 63 characters, so a 64-character address that
     * otherwise matches is rejected.
     */
    private boolean validateInput() {
        boolean inputValid = false;
        String rcvFstAddr = receiverFirstEdit.getText().toString().trim();
        String RcvSecAddr = receiverSecondEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(receiverFirstEdit.getText())
                && (!isValidEmail(rcvFstAddr) || !rcvFstAddr
                        .matches("[0-9a-zA-Z\\-_@.$*]{1,63}"))) {
            receiverFirstEdit.setBackgroundResource(R.drawable.edit_bg_error);
            receiverFirstEdit.setPadding(textMarginLeft, 0, textMarginLeft, 0);
            showResult(true, false, R.string.email_receicer_unvalid);
        } else if (!TextUtils.isEmpty(receiverSecondEdit.getText())
                && (!isValidEmail(RcvSecAddr) || !RcvSecAddr
                        .matches("[0-9a-zA-Z\\-_@.$*]{1,63}"))) {
            receiverSecondEdit.setBackgroundResource(R.drawable.edit_bg_error);
            receiverSecondEdit.setPadding(textMarginLeft, 0, textMarginLeft, 0);

            showResult(true, false, R.string.email_receicer_unvalid);
        } else {
            inputValid = true;
        }

        return inputValid;
    }

    private boolean isValidEmail(String emailString) {
        String rex = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        boolean isValid = false;
        try {
            Pattern pattern = Pattern.compile(rex);
            Matcher matcher = pattern.matcher(emailString);
            isValid = matcher.matches();
        } catch (Exception e) {
        }
        return isValid;
    }

    /**
     * Requires AppState.smtpConfig to be non-null. Joins the two trimmed fields with ",", so two
     * empty fields give ",". Turns null or the literal text "null" in password, sender, server and
     * user into "". It then shows the loading dialog and submits the whole shared config to
     * SmtpConfigApplyRunnable together with handler.
     */
    final void saveSmtpConfig() {
        previousReceiver = AppState.smtpConfig.reciever;
        StringBuilder recieverBuilder = new StringBuilder();
        recieverBuilder.append(receiverFirstEdit.getText().toString().trim())
                .append(",")
                .append(receiverSecondEdit.getText().toString().trim());
        AppState.smtpConfig.reciever = recieverBuilder.toString();

        AppState.smtpConfig.password = AppState.smtpConfig.password == null
                || AppState.smtpConfig.password.equals("null") ? ""
                : AppState.smtpConfig.password;
        AppState.smtpConfig.sender = AppState.smtpConfig.sender == null
                || AppState.smtpConfig.sender.equals("null") ? ""
                : AppState.smtpConfig.sender;
        AppState.smtpConfig.server = AppState.smtpConfig.server == null
                || AppState.smtpConfig.server.equals("null") ? ""
                : AppState.smtpConfig.server;
        AppState.smtpConfig.user = AppState.smtpConfig.user == null
                || AppState.smtpConfig.user.equals("null") ? ""
                : AppState.smtpConfig.user;
        showLoading(R.string.alert_email_receiver_setting);
        AppState.threadPool.submit(new SmtpConfigApplyRunnable(
                AppState.currentCameraInfo, handler, AppState.smtpConfig, false,
                false));
    }

    /**
     * Asks the SDK about the current camera's login handle and treats only the status values 2 and
     * 4 as online; any other value sends onClick down the login path.
     */
    @SuppressLint("UseValueOf")
    private boolean isDeviceOnline() {
        Integer loginHandle = new Integer(-1);
        int loginStatus = FosSdkJNI.CheckHandle(
                AppState.currentCameraInfo.getLoginHandle(), loginHandle);
        boolean isOnline = (loginStatus == 2 || loginStatus == 4) ? true : false;
        return isOnline;
    }

    /**
     * Shows the fetching message and submits GetSMTPConfigRunnable for the current camera, passing
     * handler.
     */
    final void requestEmailInfo() {
        showLoading(R.string.alert_email_info_getting);
        AppState.threadPool.submit(new GetSMTPConfigRunnable(
                AppState.currentCameraInfo, handler));
    }

    /**
     * The key listener is set on every call because dismissLoading replaces it with a different
     * one.
     */
    private void showLoading(int messageId) {
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        loadingDialog.setOnKeyListener(new ExitDialogKeyListener(this));
        loadingDialog.showLoading(messageId);
        loadingDialog.show();
    }

    /**
     * A messageId of 0 closes the dialog; any other id leaves it open, showing a failed result
     * with that text.
     */
    void dismissLoading(int messageId) {
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(new CameraSettingNoopKeyListener(
                    this));
            if (messageId == 0) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.showConnectResult(false, messageId);
            }
        }
    }

    /**
     * onStop hides the confirm button, so it is shown and bound again here. The root view takes
     * focus so that the key listener set on it receives the back key.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().findViewById(R.id.btn_navigate_right_modifyok)
                .setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.btn_navigate_right_modifyok)
                .setOnClickListener(this);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new CameraSettingBackKeyListener(this));

        // Refilled on every resume so the fields follow AppState.smtpConfig.
        fillReceivers();
    }

    final void fillReceivers() {
        if (AppState.smtpConfig != null && AppState.smtpConfig.reciever != null
                && AppState.smtpConfig.reciever.contains(",")) {
            String[] splitAddrs = AppState.smtpConfig.reciever.split(",");
            if (splitAddrs.length > 0 && !TextUtils.isEmpty(splitAddrs[0])) {
                receiverFirstEdit.setText(splitAddrs[0]);
            }
            if (splitAddrs.length > 1 && !TextUtils.isEmpty(splitAddrs[1])) {
                receiverSecondEdit.setText(splitAddrs[1]);
            }
        } else {
            receiverFirstEdit.setText("");
            receiverSecondEdit.setText("");
        }
    }

    /**
     * Guarded because the activity can already be detached at this point.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            getActivity().findViewById(R.id.btn_navigate_right_modifyok)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Leaving a field resets it from the error background to the normal one. setBackgroundResource
     * can replace the padding with the drawable's own, so the margin padding is set again after
     * it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.et_receiver_first:
            if (!hasFocus) {
                receiverFirstEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
                receiverFirstEdit.setPadding(textMarginLeft, 0, textMarginLeft, 0);
            }
            break;
        case R.id.et_receiver_sec:
            if (!hasFocus) {
                receiverSecondEdit.setBackgroundResource(R.drawable.a_sel_edit_bg);
                receiverSecondEdit.setPadding(textMarginLeft, 0, textMarginLeft, 0);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Always closes the loading dialog first. When isResultNoError is true, the given string is
     * the main text and the reason line is hidden. Otherwise the main text is the fixed failure
     * message and the given string goes to the reason line. resultvTextIsGone hides the main text
     * in either case, so validateInput's call with true and false leaves only the fail icon and
     * reason.
     */
    void showResult(boolean resultvTextIsGone,
            boolean isResultNoError, int errorCodeStringId) {
        dismissLoading(0);

        if (isResultNoError) {
            resultIcon.setBackgroundResource(R.drawable.config_ok);
            resultText.setText(getResources().getString(errorCodeStringId));
            resultReasonText.setVisibility(View.GONE);
        } else {
            resultIcon.setBackgroundResource(R.drawable.config_fail);
            resultText.setText(getResources().getString(
                    R.string.alert_email_sender_setting_failed));

            resultReasonText.setVisibility(View.VISIBLE);
            resultReasonText.setText(getResources()
                    .getString(errorCodeStringId));
        }
        if (resultvTextIsGone)
            resultText.setVisibility(View.GONE);
        else
            resultText.setVisibility(View.VISIBLE);
        showViewFading(resultLayout);
    }

    // Methods for animation effects
    void hideViewFading(View view) {
        // Fades from opaque to transparent over 500 ms while the view is set to GONE.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        view.setAnimation(anim);
        view.setVisibility(View.GONE);
    }

    /**
     * Any pending hideResultTask is removed before it is posted again. Each new result therefore
     * restarts the full 5000 ms delay instead of being cut short by an earlier post.
     */
    private void showViewFading(View view) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.setAnimation(anim);
        view.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideResultTask);
        handler.postDelayed(hideResultTask, 5000);
    }

    /**
     * Posted on handler by showViewFading.
     */
    public Runnable hideResultTask = new ErrorCodeRunnable(this);

}

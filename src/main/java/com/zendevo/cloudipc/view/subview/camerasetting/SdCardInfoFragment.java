/*
 * Fragment that shows the current camera's SD card total and free space and, on Amba chips, offers
 * a format action. On resume it makes its handler the app-wide main handler, then either updates
 * the view, requests product info, or logs in first. Formatting goes through a confirm dialog,
 * then either runs at once or follows a login. Results come back through SdCardInfoMessageHandler
 * to SdCardInfoHandler. One progress dialog is reused, and its key listener switches between
 * blocking Back while busy and passing keys through when done.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.task.FormatSdCardRunnable;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class SdCardInfoFragment extends BaseFragment implements View.OnClickListener {

    TextView totalSpaceText;
    TextView freeSpaceText;
    private View formatLayout;

    /**
     * Both are built in field initializers. The handler dispatches to these callbacks only while
     * this fragment is still reachable through its weak reference.
     */
    private MessageCallback messageHandler = new SdCardInfoHandler(this);
    private SdCardInfoMessageHandler handler = new SdCardInfoMessageHandler(messageHandler, this);

    Dialog formatDialog = null;
    ConnectStatusDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.sd_card_information, container, false);
        bindViews(layout);
        return layout;
    }

    /**
     * The title and back button belong to the hosting activity's layout, so they are looked up
     * through getActivity() and not the inflated view.
     */
    private void bindViews(View container1) {
        ((TextView) getActivity().findViewById(R.id.navigate_title))
                .setText(R.string.sd_card_information);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        totalSpaceText = (TextView) container1.findViewById(R.id.tv_sd_total_space);
        freeSpaceText = (TextView) container1.findViewById(R.id.tv_sd_free_space);
        formatLayout = container1.findViewById(R.id.ly_sd_format);
        if (AppState.currentCameraInfo != null) {
            freeSpaceText.setText(formatSize(AppState.currentCameraInfo.getSdFreeSpace()));
            totalSpaceText.setText(formatSize(AppState.currentCameraInfo.getSdTotalSpace()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.mainHandler = this.handler;
        if (AppState.currentCameraInfo != null) {
            // Whether the format row shows depends on the chip type in product info. Without
            // product info, the fragment fetches it when directly connected, or logs in first.
            if (AppState.currentCameraInfo.getProductInfo() != null) {
                updateStorageView();
            } else if (isDirectConnected()) {
                CommonUtils.submitCurrentProductInfoTask();
            } else {
                connectCamera();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
                break;
            case R.id.ly_sd_format:
                showFormatDialog();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void showFormatDialog() {
        // Honeycomb and later get the custom dialog style; older versions use the default theme.
        if (formatDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                formatDialog = new AlertDialog.Builder(getActivity(), R.style.myDialog).create();
            } else {
                formatDialog = new AlertDialog.Builder(getActivity()).create();
            }
        }
        // AlertDialog installs its own content the first time it is shown, so the custom layout is
        // set after show() to avoid being replaced. The delete-camera layout is reused with new
        // texts and its checkbox hidden.
        formatDialog.show();
        Window window = formatDialog.getWindow();
        window.setContentView(R.layout.delete_camera);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Converts 300 dp to pixels; at density 2.0 that gives 600 px.
        lp.width = (int) (300 * getScreenDensity(getActivity()));
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final TextView textView = (TextView) window.findViewById(R.id.textview_11);
        textView.setText(R.string.sd_card_format_tip);
        Button btDeleteOK = (Button) window.findViewById(R.id.bt_delete_ok);
        btDeleteOK.setText(R.string.sd_card_format_tip_yes);
        Button btDeleteCancel = (Button) window.findViewById(R.id.bt_delete_cancel);
        btDeleteCancel.setText(R.string.sd_card_format_tip_no);
        window.findViewById(R.id.checkBox_delete_file).setVisibility(View.GONE);
        btDeleteOK.setOnClickListener(new FormatConfirmListener(this));
        btDeleteCancel.setOnClickListener(new FormatCancelListener(this));
    }

    final void formatSdCard() {
        AppState.threadPool
                .submit(new FormatSdCardRunnable(AppState.currentCameraInfo, this.handler));
    }

    final boolean isDirectConnected() {
        // A checkHandle value of 2 is the only one treated as connected; any other value makes
        // callers log in first.
        return AppState.currentCameraInfo.checkHandle() == 2;
    }

    private float getScreenDensity(Context mContext) {
        final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.density;
    }

    final void connectCamera() {
        showProgress(R.string.s_conncting);
        // The login thread reports to this fragment's handler. Its 10005 success callback then
        // fetches product info or starts the format.
        LoginThread loginThread = new LoginThread(AppState.currentCameraInfo, 0x1, this.handler);
        loginThread.start();
    }

    /**
     * Input is a kilobyte count, with any 'k' stripped. Each step divides by 1024 while the value
     * is above 1024. For example, '3145728k' becomes 3072 MB, then 3.0 GB. Exactly 1024 stays in
     * KB. Text that is not a number makes parseDouble throw.
     */
    String formatSize(String sizeText) {
        double newSize = Double.parseDouble(sizeText.replace("k", ""));
        if (newSize > 1024) {
            double mbSize = newSize / 1024;
            if (mbSize > 1024) {
                double gbSize = mbSize / 1024;
                if (gbSize > 1024) {
                    return String.valueOf(formatNumber(gbSize / 1024)) + " TB";
                }
                return String.valueOf(formatNumber(gbSize)) + " GB";
            }
            return String.valueOf(formatNumber(mbSize)) + " MB";
        }
        return String.valueOf(formatNumber(newSize)) + " KB";
    }

    public String formatNumber(double number) {
        // Locale-specific format with exactly one decimal, cut toward zero: 2.99 gives 2.9, not
        // 3.0.
        NumberFormat numFormat = NumberFormat.getNumberInstance();
        numFormat.setMaximumFractionDigits(1);
        numFormat.setMinimumFractionDigits(1);
        numFormat.setRoundingMode(RoundingMode.DOWN);
        return numFormat.format(number);
    }

    final void updateStorageView() {
        // Only Amba shows the format row and makes it clickable. Hisi hides it, and other chip
        // types leave it as laid out.
        switch (CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo())) {
            case Hisi:
                this.formatLayout.setVisibility(View.GONE);
                break;
            case Amba:
                this.formatLayout.setVisibility(View.VISIBLE);
                this.formatLayout.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    void showProgress(int textResId) {
        if (this.progressDialog == null) {
            this.progressDialog = new ConnectStatusDialog(getActivity(), false);
        }

        // Set on each show so that Back cannot dismiss the dialog while an operation runs.
        this.progressDialog.setOnKeyListener(new ProgressCancelKeyListener(this));

        this.progressDialog.showLoading(textResId);
        this.progressDialog.show();
    }

    final void dismissProgress(int textResId) {
        if (this.progressDialog != null) {
            this.progressDialog.setOnKeyListener(new PassThroughKeyListener2(this));
            // A non-zero resource shows a failure result in the dialog, skipped if the activity is
            // finishing. Zero just dismisses the dialog.
            if (textResId != 0) {
                if (!(getActivity().isFinishing())) {
                    this.progressDialog.showConnectResult(false, textResId);
                }
            } else {
                this.progressDialog.dismiss();
            }
        }
    }

    void sendMessage(int result, int arg1, Object obj) {
        Message msg = Message.obtain();
        // The result code goes in what and the message tag in arg1; a null obj is left unset.
        msg.what = result;
        if (obj != null) {
            msg.obj = obj;
        }
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }
}

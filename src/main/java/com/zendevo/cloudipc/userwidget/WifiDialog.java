/*
 * A dialog asking for the password of one scanned network and showing its SSID. Confirm writes the
 * password and the pendingConnect flag straight into the WifiSettingFragment, then sends message
 * 1081 to the Handler; cancel only closes the dialog.
 */
package com.zendevo.cloudipc.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.network.NetworkUtils;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.view.subview.camerasetting.WifiSettingFragment;
import com.ipc.ipcamera.thom.R;

public class WifiDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    /**
     * Kept separately for the network check and the toast in onClick.
     */
    private Context context;
    private Handler handler;
    /**
     * Starts empty and changes only on confirm.
     */
    private String password = "";
    private EditText passwordEdit;
    private TextView ssidText;
    private Button confirmButton;
    private Button cancelButton;
    private WifiSettingFragment fragment;

    public WifiDialog(Context context, Handler handler, WifiSettingFragment fragment,
                      int flag, ScanResult result) {
        // flag is the theme resource passed to Dialog.
        super(context, flag);
        this.context = context;
        this.fragment = fragment;
        this.handler = handler;
        this.contentView = View.inflate(this.getContext(), R.layout.wifi_dialog, null);
        this.passwordEdit = (EditText) this.contentView.findViewById(R.id.et_wifi_dialog);
        this.cancelButton = (Button) this.contentView.findViewById(R.id.bn_wifi_cancle);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) this.contentView.findViewById(R.id.bn_wifi_add);
        this.ssidText = (TextView) this.contentView.findViewById(R.id.tv_wifi_dialog);
        this.ssidText.setText(result.SSID);
        this.confirmButton.setOnClickListener(this);
        this.setContentView(this.contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = this.getScreenDensity(this.getContext());
        // The width is 300 dp, which is 600 pixels at density 2.0; the height wraps the content.
        lp.width = (int) (300.0F * density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_wifi_add:
                Log.i("WifiDialog", "bn_wifi_add");
                // Confirm proceeds only when getNetworkType returns 3; otherwise a toast is shown
                // and the dialog stays open with the typed password kept.
                if (NetworkUtils.getNetworkType(this.context) != 3) {
                    ToastUtil.show(this.context, R.string.s_open_wifi);
                } else {
                    this.password = this.passwordEdit.getText().toString();
                    // The fragment fields are written before the message is sent, so the handler
                    // sees the password and the pending flag when message 1081 arrives.
                    this.fragment.pwd = this.password;
                    this.fragment.pendingConnect = true;
                    this.handler.sendEmptyMessage(1081);
                    this.dismiss();
                }
                break;
            // Cancel leaves the fragment untouched.
            case R.id.bn_wifi_cancle:
                Log.i("WifiDialog", "wifi cancle");
                dismiss();
        }

    }
}

/*
 * On click, starts the EZLink service, restores the saved screen brightness if one was recorded,
 * and opens IPCCamera_Add_Control with the scanned UID and Wi-Fi settings.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.view.View;

import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.util.ActivityUtils;

/**
 * 点击启动Camera扫描，进行相应监听
 */
class ScanStartClickListener implements View.OnClickListener {
    final ScanGenerateQRActivity activity;

    ScanStartClickListener(ScanGenerateQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startEzLinkService();
        // -1 marks that no brightness was saved, so brightness is left as is.
        if (this.activity.savedState != -1) {
            ActivityUtils.setBrightness(this.activity, this.activity.savedState);
        }

        Intent intent = new Intent(this.activity, IPCCamera_Add_Control.class);
        // The connection type is sent as the enum's ordinal; scanTimeOut is always false from this
        // path.
        intent.putExtra("add_type", ConnectionType.SCAN_EZLINK.ordinal());
        intent.putExtra("uid_result", this.activity.uidResult);
        intent.putExtra("wifi_ssid", this.activity.wifiSsid);
        intent.putExtra("wifi_pwd", this.activity.wifiPwd);
        intent.putExtra("pwdType", this.activity.pwdType);
        intent.putExtra("scanTimeOut", false);
        this.activity.startActivity(intent);
    }
}

/*
 * Started service that reads the camera UID and Wi-Fi credentials from its start intent and begins
 * one of two link managers, chosen by a character of the UID. It registers a receiver for
 * ACTION_STOP in onCreate and unregisters it in onDestroy. The QR screen and DiscoveryResultTask
 * broadcast that action. Binding throws, so the service can only run through startService.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CooeeEZlinkManager;
import com.zendevo.cloudipc.util.MtkEzlinkManager;

public class EzLinkService extends Service {

    private EzLinkStopReceiver stopReceiver;
    CooeeEZlinkManager cooeeConnector = null;
    MtkEzlinkManager ezLinkConnector = null;
    private String uid, ssid, pwd;
    private byte pwdType = -1;
    /**
     * Broadcast action sent by ScanGenerateQRActivity and DiscoveryResultTask and matched by the
     * filter registered in onCreate.
     */
    public static String ACTION_STOP = "ezlink.service.action.stop";
    private final String logTag = "EZLinkService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, and the fields keep their earlier values.
        if (intent != null) {
            try {
                uid = intent.getStringExtra("uid_result");
                ssid = intent.getStringExtra("wifi_ssid");
                pwd = intent.getStringExtra("wifi_pwd");
                // Defaults to 0 when the extra is absent; the activity sends it with putByte, so
                // the byte getter matches.
                pwdType = intent.getByteExtra("pwdType", (byte) 0);
                // the character at index 20 of the UID selects the link method
                if (uid.charAt(20) == '5'
                        || uid.charAt(20) == 'C') {
                    LogUtil.info(logTag, "start ezlinkConn()");
                    startEzLinkConnection();
                } else if (uid.charAt(20) == 'D') {
                    LogUtil.info(logTag, "start cooeeEZlinkConn()");
                    startCooeeConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startEzLinkConnection() {
        // Each start command builds a new manager and replaces the field. This manager gets the
        // password type, while the other one does not.
        ezLinkConnector = new MtkEzlinkManager(this, null);
        ezLinkConnector.setCredentials(this.uid, this.ssid, this.pwd, this.pwdType);
        ezLinkConnector.start();
    }

    private void startCooeeConnection() {
        cooeeConnector = new CooeeEZlinkManager(this, null);
        cooeeConnector.setCredentials(this.uid, this.ssid, this.pwd);
        cooeeConnector.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.stopReceiver = new EzLinkStopReceiver(this);
        registerReceiver(this.stopReceiver, new IntentFilter(ACTION_STOP));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.stopReceiver != null) {
            unregisterReceiver(this.stopReceiver);
        }
    }

}

/*
 * Asks the cloud API to rename a device and turns the JSON reply into a Handler message. An empty
 * errorCode means success and sends what 1701 with a NameValuePair of the new name and the device
 * uid as obj. Other codes are matched in order by substring and mapped to empty messages 1320 to
 * 1325. Any other code, an empty reply or unparseable JSON sends 1702.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.NameValuePair;

public class UpdateDevNameRunnable implements Runnable {
    private Context context;
    private String devName;
    private String devUid;
    private Handler handler;


    public UpdateDevNameRunnable(Context context, String name, String uid, Handler handler) {
        this.devName = name;
        this.devUid = uid;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        updateDevName();
    }

    private void updateDevName() {
        String result = CloudApi.updateDevName(this.context, this.devName, this.devUid);
        if (TextUtils.isEmpty(result)) {
            LogUtil.debug("UpdateDevName", "云服务器返回的数据为空。");
            sendCode(1702);
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // getString throws JSONException when errorCode is missing, which the catch below
            // reports as 1702.
            String returnCode = json.getString("errorCode");
            LogUtil.debug("UpdateDevName", "service=user_ipc_setting_v2_0.update_name,returnCode=" +
                    returnCode + ",failureDetails=" +
                    (json.isNull("failureDetails") ? "" : json.getString("failureDetails")));
            if (returnCode.equals("")) {
                Message msg = Message.obtain();
                msg.what = 1701;
                // name carries the new device name and value carries the uid.
                NameValuePair nvs = new NameValuePair();
                nvs.name = this.devName;
                nvs.value = this.devUid;
                msg.obj = nvs;
                postMessage(msg);
            } else if (returnCode.contains("009999")) {
                sendCode(1702);
            } else if (returnCode.contains("000006")) {
                sendCode(1702);
            } else if (returnCode.contains("000099")) {
                sendCode(1702);
            } else if (returnCode.contains("030010")) {
                // Only codes containing 030010, 030020, 030030, 030031, 030040 or 030041 get their
                // own message, 1320 through 1325 in that order.
                sendCode(1320);
            } else if (returnCode.contains("030020")) {
                sendCode(1321);
            } else if (returnCode.contains("030030")) {
                sendCode(1322);
            } else if (returnCode.contains("030031")) {
                sendCode(1323);
            } else if (returnCode.contains("030040")) {
                sendCode(1324);
            } else if (returnCode.contains("030041")) {
                sendCode(1325);
            } else if (returnCode.contains("030031")) {
                sendCode(1702);
            } else if (returnCode.contains("020041")) {
                sendCode(1702);
            } else {
                sendCode(1702);
            }
        } catch (JSONException e) {
            LogUtil.error("UpdateDevName", e.getMessage());
            sendCode(1702);
        }
    }

    private void sendCode(int code) {
        // Both senders drop the message when no Handler was given.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(code);
        }
    }

    private void postMessage(Message msg) {
        if (this.handler != null && msg != null) {
            this.handler.sendMessage(msg);
        }
    }
}

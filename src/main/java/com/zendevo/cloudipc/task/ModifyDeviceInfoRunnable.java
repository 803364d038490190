/*
 * Sends a camera's details to the cloud service through CloudApi.modifyDev and turns the reply
 * into a single empty Handler message. run holds a class-wide lock, so only one update runs at a
 * time across all instances. An empty reply, unreadable JSON or an unlisted error code gives 1244.
 * A reply whose errorCode is absent or empty gives 1243.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新设备信息到云服务任务-update camera info 到cloud
 */

public class ModifyDeviceInfoRunnable implements Runnable {

    private Handler handler = null;

    private Camera device = null;

    private Context context;

    public ModifyDeviceInfoRunnable(Context context, Camera device, Handler handler) {
        this.handler = handler;
        this.device = device;
        this.context = context;
    }


    @Override
    public void run() {
        synchronized (ModifyDeviceInfoRunnable.class) {
            modifyDeviceInfo(); //调修改云服务上信息接口
        }
    }

    private void modifyDeviceInfo() {
        // The reply is read as a JSON object with optional errorCode and failureDetails keys.
        String strResult = CloudApi.modifyDev(context, device, null);
        if (TextUtils.isEmpty(strResult)) {
            sendResult(1244);
        } else {
            try {
                JSONObject jo = new JSONObject(strResult);
                String failureDetails = "";
                String errCode = "";
                // A JSON null or absent errorCode leaves errCode empty, which is treated as
                // success.
                if (!jo.isNull("errorCode"))
                    errCode = jo.getString("errorCode");
                if (!jo.isNull("failureDetails"))
                    failureDetails = jo.getString("failureDetails");
                LogUtil.debug("ModifyDeviceInfo2CloudRunnable", "errCode=" + errCode + ";failureDetails=" + failureDetails);
                // failureDetails is only logged; the reported number depends on errCode alone.
                if (errCode.equals("")) {
                    sendResult(1243);
                } else if (errCode.contains("009999")) {
                    sendResult(1270);
                } else if (errCode.contains("000006")) {
                    sendResult(1248);
                } else if (errCode.contains("000066")) {
                    sendResult(1390);
                } else if (errCode.contains("000099")) {
                    sendResult(1256);
                } else if (errCode.contains("030010")) {
                    sendResult(1320);
                } else if (errCode.contains("030020")) {
                    sendResult(1321);
                } else if (errCode.contains("030030")) {
                    sendResult(1322);
                } else if (errCode.contains("030031")) {
                    sendResult(1323);
                } else if (errCode.contains("030040")) {
                    sendResult(1324);
                } else if (errCode.contains("030041")) {
                    sendResult(1325);
                } else if (errCode.contains("020041")) {
                    sendResult(1305);
                } else {
                    sendResult(1244);
                }
            } catch (JSONException e) {
                LogUtil.error("ModifyDeviceInfo2CloudRunnable", e.getMessage());
                sendResult(1244);
            }
        }
    }

    /**
     * With a null handler the result is dropped.
     */
    private void sendResult(int result) {
        if (null != handler) {
            handler.sendEmptyMessage(result);
        }
    }
}

/*
 * Sends the new device username and password from ModifyAccountActivity to the cloud API, then
 * turns the JSON reply into a message id posted to the activity's updateTask handler. It blocks on
 * the network call and, on success, on a one-second sleep, so it is meant for a worker thread.
 * Results are posted only while the activity is still loading and its handler exists.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.SystemClock;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * 修改账号请求类
 *
 * @ClassName: ModifyAccountRunnable
 */
class ModifyAccountRunnable implements Runnable {
    final ModifyAccountActivity activity;

    ModifyAccountRunnable(ModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The values are read untrimmed, exactly as typed.
        String username = activity.usernameEdit.getText().toString();
        String newpsw = activity.confirmEdit.getText().toString();
        String response = CloudApi.modifyDevCredentials(activity, AppState.currentCameraInfo, null, username, newpsw);
        // If loading has ended or the handler is null, the response is discarded and nothing is
        // posted.
        if (activity.loading && activity.updateTask != null) {
            // A null or empty response posts 1240 without any parsing.
            if (null != response && !"".equals(response)) {
                try {
                    // getString throws JSONException when the errorCode key is missing, which
                    // falls into the catch and posts 1244.
                    String faultCode = new org.json.JSONObject(response).getString("errorCode");
                    // An empty errorCode means success: the new credentials are stored on the
                    // current camera, and 1243 is posted after a one-second pause.
                    if (faultCode.equals("")) {
                        AppState.currentCameraInfo.setUsername(username);
                        AppState.currentCameraInfo.setPassword(newpsw);
                        SystemClock.sleep(1000);
                        activity.updateTask.sendEmptyMessage(1243);
                    } else if (faultCode.contains("009999")) {
                        LogUtil.debug("ModifyAccountActivity", "该api不存在或者未实现");
                        activity.updateTask.sendEmptyMessage(1270);
                    } else if (faultCode.contains("000006")) {
                        LogUtil.debug("ModifyAccountActivity", "请求参数错误");
                        activity.updateTask.sendEmptyMessage(1248);
                    } else if (faultCode.contains("000066")) {
                        activity.updateTask.sendEmptyMessage(1390);
                        LogUtil.info("ModifyAccountActivity", "系统升级");
                    } else if (faultCode.contains("000099")) {
                        LogUtil.debug("ModifyAccountActivity", "系统错误");
                        activity.updateTask.sendEmptyMessage(1256);
                    } else if (faultCode.contains("030010")) {
                        LogUtil.debug("ModifyAccountActivity", "appkey not exists");
                        activity.updateTask.sendEmptyMessage(1320);
                    } else if (faultCode.contains("030020")) {
                        LogUtil.debug("ModifyAccountActivity", "appsecret not match appkey");
                        activity.updateTask.sendEmptyMessage(1321);
                    } else if (faultCode.contains("030030")) {
                        LogUtil.debug("ModifyAccountActivity", "openid not exists");
                        activity.updateTask.sendEmptyMessage(1322);
                    } else if (faultCode.contains("030031")) {
                        LogUtil.debug("ModifyAccountActivity", "openid not match appkey");
                        activity.updateTask.sendEmptyMessage(1323);
                    } else if (faultCode.contains("030040")) {
                        LogUtil.debug("ModifyAccountActivity", "accesstoken not match openid");
                        activity.updateTask.sendEmptyMessage(1324);
                    } else if (faultCode.contains("030041")) {
                        LogUtil.debug("ModifyAccountActivity", "accesstoken expired");
                        activity.updateTask.sendEmptyMessage(1325);
                    } else if (faultCode.contains("030031")) {
                        LogUtil.debug("ModifyAccountActivity", "openid not match appkey");
                        activity.updateTask.sendEmptyMessage(1323);
                    } else if (faultCode.contains("020041")) {
                        LogUtil.debug("ModifyAccountActivity", "user ipcsetting not exists");
                        activity.updateTask.sendEmptyMessage(1305);
                    } else {
                        LogUtil.debug("ModifyAccountActivity", "其他的云服务返回码：" + faultCode);
                        activity.updateTask.sendEmptyMessage(1244);
                    }
                } catch (org.json.JSONException e) {
                    // Malformed JSON is handled like an unknown code.
                    LogUtil.error("ModifyAccountActivity", e.getMessage());
                    activity.updateTask.sendEmptyMessage(1244);
                }
            } else {
                activity.updateTask.sendEmptyMessage(1240);
            }

        }
    }

}

/*
 * Deletes the current camera's device id through the cloud API and reports the outcome as an empty
 * message on the fragment's handler. Nothing is posted unless the fragment's active flag is set
 * and its handler exists, and this is checked after the network call returns. An errorCode that is
 * empty or contains 020041 posts 1243, and each other listed code posts its own id. An unlisted
 * code or a JSON error posts 1244, and a null or empty response posts 1240.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteDeviceTask implements Runnable {

    final CameraSettingFragment owner;

    DeleteDeviceTask(CameraSettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // CloudApi.delDev blocks until it returns a response string. The active check comes after
        // it, so clearing active while the call is running discards the result.
        String delReturn = CloudApi.delDev(owner.getActivity(),
                                      AppState.currentCameraInfo.getDeviceId());
        LogUtil.info("CameraSetting", "delDev isRun = " + owner.active);
        if (owner.active && owner.handler != null) {
            String returnCode;
            if (delReturn != null && !TextUtils.isEmpty(delReturn)) {
                try {
                    // getString throws JSONException when the errorCode key is absent, and the
                    // catch below then posts 1244.
                    returnCode = new JSONObject(delReturn).getString("errorCode");
                    // Codes are matched with contains, so a code anywhere in the string counts.
                    // The first matching branch in this order wins.
                    if (TextUtils.isEmpty(returnCode)
                        || returnCode.contains("020041")) {
                        owner.handler.sendEmptyMessage(1243);
                        return;
                    } else if (returnCode.contains("009999")) {
                        LogUtil.debug("CameraSetting",
                                            "该api不存在或者未实现");
                        owner.handler.sendEmptyMessage(1270);
                        return;
                    } else if (returnCode.contains("000006")) {
                        LogUtil.debug("CameraSetting",
                                            "请求参数错误");
                        owner.handler.sendEmptyMessage(1248);
                        return;
                    } else if (returnCode.contains("000066")) {
                        owner.handler.sendEmptyMessage(1390);
                        LogUtil.info("CameraSetting",
                                           "系统升级");
                        return;
                    } else if (returnCode.contains("000099")) {
                        LogUtil.debug("CameraSetting",
                                            "系统错误");
                        owner.handler.sendEmptyMessage(1256);
                        return;
                    } else if (returnCode.contains("030010")) {
                        LogUtil.debug("CameraSetting",
                                            "appkey not exists");
                        owner.handler.sendEmptyMessage(1320);
                        return;
                    } else if (returnCode.contains("030020")) {
                        LogUtil.debug("CameraSetting",
                                            "appsecret not match appkey");
                        owner.handler.sendEmptyMessage(1321);
                        return;
                    } else if (returnCode.contains("030030")) {
                        LogUtil.debug("CameraSetting",
                                          "openid not exists");
                        owner.handler.sendEmptyMessage(1322);
                        return;
                    } else if (returnCode.contains("030031")) {
                        LogUtil.debug("CameraSetting",
                                          "openid not match appkey");
                        owner.handler.sendEmptyMessage(1323);
                        return;
                    } else if (returnCode.contains("030040")) {
                        LogUtil.debug("CameraSetting",
                                             "accesstoken not match openid");
                        owner.handler.sendEmptyMessage(1324);
                    } else if (returnCode.contains("030041")) {
                        LogUtil.debug("CameraSetting",
                                             "accesstoken expired");
                        owner.handler.sendEmptyMessage(1325);
                    } else if (returnCode.contains("030031")) {
                        LogUtil.debug("CameraSetting",
                                          "openid not match appkey");
                        owner.handler.sendEmptyMessage(1323);
                    } else {
                        LogUtil.info("CameraSetting",
                                           "delDev  returnCode == " + returnCode);
                        owner.handler.sendEmptyMessage(1244);
                    }
                } catch (JSONException e) {
                    // The exception message is logged and the generic failure id 1244 is posted.
                    LogUtil.error("CameraSetting",
                                    e.getMessage());
                    owner.handler.sendEmptyMessage(1244);
                }
            } else {
                owner.handler.sendEmptyMessage(1240);
            }
        }
    }
}

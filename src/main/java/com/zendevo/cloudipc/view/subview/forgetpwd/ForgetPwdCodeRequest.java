/*
 * Worker-thread body that asks the server whether the entered code is valid for the email and
 * reports the outcome to the fragment's handler as a message code. It reads email and authCode
 * from the fragment, so both must be set before the thread starts. An empty errorCode means
 * success, and the nested data JSON's boolean yes decides between valid and invalid; a non-empty
 * errorCode is mapped by substring to a specific message.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * 验证码是否有效
 * 
 */
class ForgetPwdCodeRequest implements Runnable {

    final ForgetPwdCodeFragment owner;

    ForgetPwdCodeRequest(ForgetPwdCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // Runs on the thread started in ForgetPwdCodeFragment.onClick.
        String strResult = CloudApi.getResetPwdCodeValid(owner.getActivity(), owner.email, owner.authCode);

        // If the dialog was cancelled or hidden while the call ran, requesting is false and the
        // result is discarded without any message.
        if (owner.requesting && owner.handler != null) {

            // A null or empty reply is reported as 1240, which the handler shows as a failure or a
            // network error depending on connectivity.
            if (strResult == null || "".equals(strResult)) {
                owner.handler.sendEmptyMessage(1240);
            } else {
                JSONObject jsonobj;
                try {
                    jsonobj = new JSONObject(strResult);

                    String returnCode = jsonobj.getString("errorCode");

                    LogUtil.debug(owner.logTag, "forgetPwd2-->" + returnCode.toString());

                    // Example: errorCode "" with data {"yes":true} posts 1243, and yes false posts
                    // 1307; empty data posts 1244.
                    if (returnCode.equals("")) {
                        String jsonResult = jsonobj.getString("data");
                        if (TextUtils.isEmpty(jsonResult)) {
                            owner.handler.sendEmptyMessage(1244);

                        } else {
                            JSONObject jsonData = new JSONObject(jsonResult);
                            System.out.println("jsonData===" + jsonData);
                            boolean isValidActivateCode = jsonData.getBoolean("yes");
                            System.out.println("isValidActivateCode==" + isValidActivateCode);

                            if (isValidActivateCode) {
                                owner.handler.sendEmptyMessage(1243);
                            } else {
                                // 无效验证码
                                owner.handler.sendEmptyMessage(1307);
                            }

                        }
                    } else {
                        // Matching uses contains and is tried in this order, so the first listed
                        // substring found in the code decides the message.
                        if (returnCode.contains("009999")) {
                            // 该api不存在或者未实现

                            LogUtil.debug(owner.logTag, "该api不存在或者未实现");

                            owner.handler.sendEmptyMessage(1270);
                        } else if (returnCode.contains("000006")) {
                            LogUtil.debug(owner.logTag, "请求参数错误");

                            owner.handler.sendEmptyMessage(1248);

                        } else if (returnCode.contains("000066")) {

                            owner.handler.sendEmptyMessage(1390);
                            LogUtil.info(owner.logTag, "系统升级");
                        } else if (returnCode.contains("000099")) {
                            // 系统错误

                            LogUtil.debug(owner.logTag, "系统错误");

                            owner.handler.sendEmptyMessage(1256);
                            // 验证码错误次数过多

                        } else if (returnCode.contains("020062")) {
                            LogUtil.debug(owner.logTag, "resetpwd code wrong too many times");

                            owner.handler.sendEmptyMessage(1391);

                        }

                        else {
                            // Any unrecognised code falls back to 1244.
                            LogUtil.info(owner.logTag, "resetPassword  returnCode == " + returnCode);

                            owner.handler.sendEmptyMessage(1244);
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing errorCode, data or yes key all end here and
                    // report 1244.
                    LogUtil.error(owner.logTag, e.getMessage());

                    owner.handler.sendEmptyMessage(1244);
                }
            }

        }

    }
}

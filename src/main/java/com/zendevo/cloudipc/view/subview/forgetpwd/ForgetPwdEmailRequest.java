/*
 * Worker-thread body that calls CloudApi.getAuthCode for the fragment's email and reports the
 * outcome to ForgetPwdEmailHandler as a message code. An empty errorCode in the JSON reply means
 * success; non-empty codes are matched by substring, and unrecognised ones are reported as 1240.
 * Nothing is posted if requesting was cleared while the call ran.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import org.json.JSONException;
import org.json.JSONObject;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * 是否可以用邮箱来重置密码
 * 
 */
class ForgetPwdEmailRequest implements Runnable {

    final ForgetPwdEmailFragment owner;

    ForgetPwdEmailRequest(ForgetPwdEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // The email was stored by validateEmail before this thread started.
        String strResult = CloudApi.getAuthCode(owner.getActivity(), owner.email);
        JSONObject jsonobj;
        LogUtil.debug(owner.logTag, "strResult  === " + strResult);

        // A cancelled or stopped page has requesting false, so the reply is dropped.
        if (owner.requesting && owner.handler != null) {

            if (strResult == null || "".equals(strResult)) {
                owner.handler.sendEmptyMessage(1240);
            } else {
                try {

                    jsonobj = new JSONObject(strResult);

                    String returnCode = jsonobj.getString("errorCode");

                    // Posts 1243 with arg1 0, so handleRequestResult takes its navigate branch
                    // rather than the zone branch.
                    if (returnCode.equals("")) {
                        owner.handler.sendEmptyMessage(1243);
                    } else {
                        // Checks use contains in this order, so the first listed substring present
                        // in the code picks the message.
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
                        } else if (returnCode.contains("020010")) {
                            LogUtil.debug(owner.logTag, "username not exists");

                            owner.handler.sendEmptyMessage(1300);
                        } else if (returnCode.contains("020080")) {
                            LogUtil.debug(owner.logTag, "username not exists");

                            owner.handler.sendEmptyMessage(1309);
                        } else {
                            LogUtil.debug(owner.logTag, "other returnCode = " + returnCode);

                            // Unrecognised codes reuse 1240, the same message as an empty reply.
                            owner.handler.sendEmptyMessage(1240);
                        }

                    }
                } catch (JSONException e) {
                    // JSON解析错误

                    LogUtil.error(owner.logTag, e.getMessage());
                    // Malformed JSON or a missing errorCode key is reported as 1244.
                    owner.handler.sendEmptyMessage(1244);
                }
            }
        }

    }
}

/*
 * Sends the password-reset request for a ForgetPwdResetFragment and converts the server reply into
 * a message code for the fragment's handler. It reads the new password from the fragment's
 * password field and calls CloudApi.resetPassword with the fragment's email and auth code. Once
 * the request has been cancelled, it posts nothing.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

class ResetPwdTask implements Runnable {
    final ForgetPwdResetFragment fragment;

    ResetPwdTask(ForgetPwdResetFragment frag) {
        this.fragment = frag;
    }

    public void run() {
        String newpwd = fragment.passwordView.passwordEdit.getText().toString().trim();
        String ret = CloudApi.resetPassword(fragment.getActivity(), fragment.email, fragment.authCode, newpwd);
        LogUtil.debug("ForgetPwd3", "forgetPwd3-->" + ret);
        // Checked after the network call, so a cancel made during the call still drops its result.
        if (fragment.requesting && fragment.handler != null) {
            // A null or empty reply counts as failure 1240.
            if (ret == null || "".equals(ret)) {
                fragment.handler.sendEmptyMessage(1240);
                return;
            }

            try {
                org.json.JSONObject result = new org.json.JSONObject(ret);
                // getString throws when errorCode is missing, which lands in the catch and posts
                // 1244.
                String returnCode = result.getString("errorCode");


                // An empty errorCode means success and leads to the success screen.
                if (returnCode.equals("")) {
                    fragment.handler.sendEmptyMessage(1243);
                } else if (returnCode.contains("009999")) {
                    LogUtil.debug("ForgetPwd3", "该api不存在或者未实现");
                    fragment.handler.sendEmptyMessage(1270);
                } else if (returnCode.contains("000006")) {
                    LogUtil.debug("ForgetPwd3", "请求参数错误");
                    fragment.handler.sendEmptyMessage(1248);
                } else if (returnCode.contains("000066")) {

                    fragment.handler.sendEmptyMessage(1390);
                    LogUtil.info("ForgetPwd3", "系统升级");
                } else if (returnCode.contains("000099")) {
                    LogUtil.debug("ForgetPwd3", "系统错误");
                    fragment.handler.sendEmptyMessage(1256);
                } else if (returnCode.contains("020010")) {
                    LogUtil.debug("ForgetPwd3", "username not exists");
                    fragment.handler.sendEmptyMessage(1300);
                } else if (returnCode.contains("020060")) {
                    LogUtil.debug("ForgetPwd3", "resetpwd code invalid");
                    fragment.handler.sendEmptyMessage(1307);
                } else if (returnCode.contains("020080")) {
                    LogUtil.debug("ForgetPwd3", "user account has not be activated");
                    fragment.handler.sendEmptyMessage(1309);
                } else if (returnCode.contains("020062")) {
                    LogUtil.debug("ForgetPwd3", "resetpwd code wrong too many times");
                    fragment.handler.sendEmptyMessage(1391);
                } else {
                    LogUtil.info("ForgetPwd3", "resetPassword  returnCode == " + returnCode);
                    fragment.handler.sendEmptyMessage(1244);
                }
            } catch (org.json.JSONException e) {
                LogUtil.error("ForgetPwd3", e.getMessage());
                fragment.handler.sendEmptyMessage(1244);
            }

        }

    }
}

/*
 * Sends a token to a camera in three CGI calls, run in a fixed order on a background thread, and
 * reports one combined outcome. Each step builds its URL from the token and the camera and calls
 * the SDK with a 1500 timeout. A step succeeds only when the result element of its reply is
 * exactly 0. Because the steps are chained with &&, the first failure skips the rest, and no step
 * is retried. The Handler receives what 0 on full success or 1 otherwise, always with arg1 10240
 * and arg2 0.
 */
package com.zendevo.cloudipc.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class CloudServerSetupRunnable implements java.lang.Runnable {
    private String token;
    private Camera device;
    private Handler handler;
    private String tag = "SetDropboxTokenQuatoServerRunnable";

    public CloudServerSetupRunnable(Handler handler, Camera camera, String token) {
        this.handler = handler;
        this.device = camera;
        this.token = token;
    }

    @Override
    public void run() {
        // what: 0 = success, 1 = failure; arg1 identifies the request type
        if (setCloudToken() && setCloudQuota() && setTestServer()) {
            // obtainMessage(what, arg1, arg2): 10240 tells the Handler which request this answers,
            // and arg2 is left at 0.
            handler.sendMessage(handler.obtainMessage(0, 10240, 0));
        } else {
            handler.sendMessage(handler.obtainMessage(1, 10240, 0));
        }
    }

    @SuppressLint({"UseValueOf"})
    private boolean setCloudToken() {
        String url = CgiCommands.buildGetCloudToken(this.token, this.device);
        boolean result = false;
        // An empty URL from the builder counts as failure without any call to the camera.
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                LogUtil.debug(this.tag, "setCloudToken raw.str---> " + raw.str);
                String str = raw.str;
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                // "<result>" is 8 characters long, so 8 + start is the first character of the
                // value; "<result>-1</result>" yields "-1" and fails.
                if (start >= 0 && end >= 0 && str.substring(8 + start, end).equals("0")) {
                    result = true;
                }
            }
        }
        return result;
    }

    @SuppressLint({"UseValueOf"})
    private boolean setCloudQuota() {
        // Same request and reply handling as setCloudToken; it is reached only after that step
        // succeeded.
        String url = CgiCommands.buildGetCloudQuota(this.token, this.device);
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                LogUtil.debug(this.tag, "setCloudQuota raw.str---> " + raw.str);
                String str = raw.str;
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                if (start >= 0 && end >= 0 && str.substring(8 + start, end).equals("0")) {
                    result = true;
                }
            }
        }
        return result;
    }

    @SuppressLint({"UseValueOf"})
    private boolean setTestServer() {
        // Last step in the chain, reached only after both token and quota calls returned 0.
        String url = CgiCommands.buildTestCloudServer(this.token, this.device);
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                LogUtil.debug(this.tag, "setTestServer raw.str---> " + raw.str);
                String str = raw.str;
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                if (start >= 0 && end >= 0 && str.substring(8 + start, end).equals("0")) {
                    result = true;
                }
            }
        }
        return result;
    }
}

/*
 * Sends one SMTP settings CGI to a camera in the background and reports whether the result element
 * of the reply is 0. applyConfigOnly chooses between the two URL builders, and useSsl is passed
 * only to the non-plain one, so it has no effect when applyConfigOnly is true. The Handler gets
 * what 0 or 1, arg1 10179 and the camera as obj.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SMTPConfig;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.model.Camera;

public class SmtpConfigApplyRunnable implements java.lang.Runnable {
    private final String tag = "SetSMTPConfigRunnable";
    private SMTPConfig config;
    private Handler handler;
    private Camera device;
    private boolean useSsl;
    /**
     * When true, buildSetSmtpConfigPlain is used and useSsl is ignored.
     */
    private boolean applyConfigOnly;

    public SmtpConfigApplyRunnable(Camera device, Handler handler, SMTPConfig configBean, boolean useSsl, boolean applyConfigOnly) {
        this.device = device;
        this.handler = handler;
        this.config = configBean;
        this.useSsl = useSsl;
        this.applyConfigOnly = applyConfigOnly;
    }

    @Override
    public void run() {
        if (applySmtpConfig()) {
            sendResult(0, 10179);
        } else {
            sendResult(1, 10179);
        }
    }

    private boolean applySmtpConfig() {
        String url;
        if (this.applyConfigOnly) {
            url = CgiCommands.buildSetSmtpConfigPlain(this.config);
        } else {
            url = CgiCommands.buildSetSmtpConfig(this.config, this.useSsl);
        }
        boolean result = false;
        // An empty URL is treated as failure without calling the camera.
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = Integer.valueOf(-1);
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                String str = raw.str;
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                // 8 is the length of "<result>"; a missing tag or any value other than "0" leaves
                // result false, so run reports what 1.
                if (start >= 0 && end >= 0 && str.substring(8 + start, end).equals("0")) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void sendResult(int type, int subType) {
        Message message = Message.obtain();
        message.arg1 = subType;
        message.what = type;
        message.obj = this.device;
        this.handler.sendMessage(message);
    }
}

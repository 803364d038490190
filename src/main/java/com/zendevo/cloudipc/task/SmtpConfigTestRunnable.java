/*
 * Asks the camera to run an SMTP test with the given settings and forwards the device's test code
 * to a Handler. The testResult value of the reply goes out as arg2, with what 0 when it is "0" and
 * 1 otherwise. An empty reply or missing tags send what 1 with code 78. Every message has arg1
 * 10180 and the camera as obj.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SMTPConfig;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class SmtpConfigTestRunnable implements java.lang.Runnable {
    private final String tag = "SmtpConfigTestRunnable";
    private SMTPConfig config;
    private Handler handler;
    private Camera device;

    public SmtpConfigTestRunnable(Camera device, Handler handler, SMTPConfig configBean) {
        this.device = device;
        this.handler = handler;
        this.config = configBean;
    }

    @Override
    public void run() {
        testSmtpConfig();
    }

    private void testSmtpConfig() {
        String url = CgiCommands.buildSmtpTestCommand(this.config, this.device);
        LogUtil.debug("SmtpConfigTestRunnable", "testSmtpConfig---url--> " + url);
        // When the URL builder returns empty, nothing is sent to the Handler at all, so a receiver
        // waiting for 10180 gets no message.
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            // The returned-length holder is passed inline and never read afterwards; only raw.str
            // is checked.
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, Integer.valueOf(-1), 1500);
            if (raw.str == null || raw.str.equals("")) {
                // no response from the device
                sendResult(1, 10180, 78);
                return;
            }
            LogUtil.debug("SmtpConfigTestRunnable", "testSmtpConfig---raw.str--> " + raw.str);
            String str = raw.str;
            int start = str.indexOf("<testResult>");
            int end = str.indexOf("</testResult>");
            if (start >= 0 && end >= 0) {
                // 12 is the length of "<testResult>": for "<testResult>0</testResult>" at index 0
                // the value is substring(12, 13), "0".
                String value = str.substring(12 + start, end);
                int code = Integer.parseInt(value);
                if (value.equals("0")) {
                    sendResult(0, 10180, code);
                } else {
                    sendResult(1, 10180, code);
                }
            } else {
                // A reply lacking either testResult tag is reported like an empty reply, with code
                // 78.
                sendResult(1, 10180, 78);
            }
        }
    }

    private void sendResult(int type, int subType, int code) {
        Message message = Message.obtain();
        message.arg1 = subType;
        message.what = type;
        message.arg2 = code;
        message.obj = this.device;
        this.handler.sendMessage(message);
    }
}

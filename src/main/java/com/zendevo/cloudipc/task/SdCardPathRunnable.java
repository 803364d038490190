/*
 * Reads the camera's snapshot settings, then writes a snapshot path and a record path back, and
 * reports to a Handler with arg1 10241 and the camera as obj. getSnapConfig must run first because
 * it stores snapPicQuality, which setSnapPath puts into its URL. setStorePath runs only after
 * setSnapPath succeeded. Each set step sends its own failure message, carrying the device's
 * nonzero code or -10001 when there was no usable reply. So run itself sends only the success
 * message, or a -10001 failure when the read step failed.
 */
package com.zendevo.cloudipc.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class SdCardPathRunnable implements java.lang.Runnable {
    private Handler handler;
    private Camera device;
    private String tag = "SetSDCardSnapAndRecodePathRunnable";
    /**
     * Filled only by a successful getSnapConfig and stays null until then.
     */
    private String snapPicQuality;

    public SdCardPathRunnable(Handler handler, Camera device) {
        this.handler = handler;
        this.device = device;
    }

    @Override
    public void run() {
        if (getSnapConfig()) {
            // failures of the set steps report their own error codes
            if (setSnapPath() && setStorePath()) {
                sendResult(0, 10241, 0);
                return;
            }
            return;
        }
        // Reached when the read step failed for any reason, including a nonzero result or a
        // missing or empty snapPicQuality element.
        sendResult(1, 10241, -10001);
    }

    @SuppressLint({"UseValueOf"})
    private boolean getSnapConfig() {
        String url = CgiCommands.buildGetSnapConfig(this.device);
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                LogUtil.debug(this.tag, "getSnapConfig raw.str---> " + raw.str);
                String str = raw.str;
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                // 8 is the length of "<result>"; only a value of exactly "0" lets the quality be
                // read.
                if (start >= 0 && end >= 0 && str.substring(8 + start, end).equals("0")) {
                    int snapQualityNodeStart = str.indexOf("<snapPicQuality>");
                    int snapQualityNodeEnd = str.indexOf("</snapPicQuality>");
                    if (snapQualityNodeStart < 0 || snapQualityNodeEnd < 0) {
                        return false;
                    }
                    // Skips the opening tag by its length, 16: for
                    // "<snapPicQuality>2</snapPicQuality>" starting at index 0, the value is
                    // substring(16, 17), "2".
                    String rs = str.substring(snapQualityNodeStart + "<snapPicQuality>".length(), snapQualityNodeEnd);
                    if (TextUtils.isEmpty(rs)) {
                        return false;
                    }
                    this.snapPicQuality = rs;
                    result = true;
                }
            }
        }
        return result;
    }

    @SuppressLint({"UseValueOf"})
    private boolean setSnapPath() {
        // Sends back the quality that getSnapConfig read, so this must not run before that step.
        String url = CgiCommands.buildSetSnapConfig(this.device, this.snapPicQuality);
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                LogUtil.debug(this.tag, "setSnapPath raw.str---> " + raw.str);
                String str = raw.str;
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                // A nonzero device code is sent as arg2 and false is returned, so run sends
                // nothing more. An empty reply or missing tags send -10001 and return false.
                if (start >= 0 && end >= 0) {
                    String rs = str.substring(8 + start, end);
                    int errorCode = Integer.parseInt(rs);
                    if (rs.equals("0")) {
                        return true;
                    }
                    sendResult(1, 10241, errorCode);
                    return false;
                }
            }
        }
        // Covers an empty URL, an empty reply and a reply without both result tags.
        sendResult(1, 10241, -10001);
        return false;
    }

    @SuppressLint({"UseValueOf"})
    private boolean setStorePath() {
        String url = CgiCommands.buildSetRecordPath(this.device);
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            FosSdkJNI.CallCGIRaw(this.device.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                LogUtil.debug(this.tag, "setStorePath raw.str---> " + raw.str);
                String str = raw.str;
                // This reply uses a setResult element instead of result, and 11 is the length of
                // "<setResult>".
                int start = str.indexOf("<setResult>");
                int end = str.indexOf("</setResult>");
                if (start >= 0 && end >= 0) {
                    String rs = str.substring(11 + start, end);
                    int result = Integer.parseInt(rs);
                    if (rs.equals("0")) {
                        return true;
                    }
                    sendResult(1, 10241, result);
                    return false;
                }
            }
        }
        sendResult(1, 10241, -10001);
        return false;
    }

    private void sendResult(int what, int type, int subType) {
        Message message = Message.obtain();
        message.arg1 = type;
        message.what = what;
        message.arg2 = subType;
        // Every message carries the camera, so the receiver can tell which device the outcome
        // concerns.
        message.obj = this.device;
        this.handler.sendMessage(message);
    }
}

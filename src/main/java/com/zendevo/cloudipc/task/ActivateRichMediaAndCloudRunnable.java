/*
 * Runs the two-step push activation for one camera and reports the outcome to a Handler. run calls
 * activateDevice, which first sends a set-push-server CGI and then a set-push-config CGI through
 * the SDK. Each call counts as done only when the result element of its reply holds exactly 0.
 * Only after both succeed does it ask the cloud API for permission through reportCloudActivation,
 * and that request cannot change the reported outcome. The Handler gets what 1166 on success or
 * 1167 on any failure, with arg1 0 and no obj.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.util.CommonUtils;
import org.json.JSONObject;

public class ActivateRichMediaAndCloudRunnable implements java.lang.Runnable {
    private Camera device;
    private Handler handler;
    private Context context;

    public ActivateRichMediaAndCloudRunnable(Context context, Handler handler, Camera device) {
        this.handler = handler;
        this.device = device;
        this.context = context;
    }

    @Override
    public void run() {
        if (activateDevice(this.device)) {
            sendResult(1166, 0, null);
        } else {
            sendResult(1167, 0, null);
        }
    }

    public boolean activateDevice(Camera camera) {
        // The checks short-circuit: when CommonUtils.isReserve0Enabled returns false no CGI is
        // sent at all, and a failed rich-media call keeps the cloud-service call from running.
        if (!CommonUtils.isReserve0Enabled(camera) || !activateRichMedia(camera)) {
            return false;
        }
        if (activateCloudService(camera)) {
            // The outcome is already success at this point; a failed or rejected permission
            // request only skips the channel-count update and the broadcast.
            reportCloudActivation();
            return true;
        }
        return false;
    }

    public static boolean activateRichMedia(Camera camera) {
        String url = CgiCommands.buildSetPushServer();
        LogUtil.info("ActivateRichMediaAndCloudRunnable", camera.getCameraName() + ":  " + url);
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            // Blocks for at most the 1500 timeout given to the SDK; the reply text lands in
            // raw.str, which stays null or empty if nothing usable came back.
            FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                String str = raw.str;
                LogUtil.info("ActivateRichMediaAndCloudRunnable", str);
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                // 8 is the length of "<result>", so the substring is the text between the tags:
                // for "<result>0</result>" start is 0, end is 9 and substring(8, 9) is "0". Any
                // other value, or a missing tag, leaves result false.
                if (start >= 0 && end >= 0 && str.substring(8 + start, end).equals("0")) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean activateCloudService(Camera camera) {
        String url = CgiCommands.buildSetPushConfig(camera);
        LogUtil.info("ActivateRichMediaAndCloudRunnable", camera.getCameraName() + ":  " + url);
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            StrData raw = new StrData();
            Integer returnLen = new Integer(-1);
            // Same reply check as activateRichMedia, but the URL is built from this camera's own
            // settings.
            FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), url, raw, returnLen, 1500);
            if (!(raw.str == null || raw.str.equals(""))) {
                String str = raw.str;
                LogUtil.info("ActivateRichMediaAndCloudRunnable", str);
                int start = str.indexOf("<result>");
                int end = str.indexOf("</result>");
                if (start >= 0 && end >= 0 && str.substring(8 + start, end).equals("0")) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void reportCloudActivation() {
        String result = CloudApi.activeCloudPermission(this.context, this.device.getDeviceId(), "2");
        if (!TextUtils.isEmpty(result)) {
            try {
                // an empty error code means the cloud accepted the activation
                if ("".equals(new JSONObject(result).getString("errorCode"))) {
                    // getString throws when errorCode is absent; the catch below swallows that
                    // along with bad JSON, so the camera keeps its channel count and no broadcast
                    // is sent.
                    this.device.setChannelCount(2);
                    CommonUtils.sendUpdatePushBroadcast(this.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendResult(int what, int type, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        if (obj != null) {
            message.obj = obj;
        }
        message.arg1 = type;
        // run always passes a null obj, so message.obj stays unset; when no Handler was given, the
        // result is dropped.
        if (this.handler != null) {
            this.handler.sendMessage(message);
        }
    }
}

/*
 * Fetches zone information from the cloud API for one zone id and sends the parsed reply to a
 * Handler. run holds a class-wide lock, so queries from all instances run one at a time. An empty
 * reply sends empty message 1240. A non-empty errorCode, or any exception while parsing, sends
 * 1244.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lib.json.CgiResult;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

public class ZoneInfoRunnable implements Runnable {
    private Handler handler = null;
    private Context context;
    private String tag = ZoneInfoRunnable.class.getSimpleName();
    /**
     * The empty default is replaced by whatever the constructor receives.
     */
    private String zoneId = "";

    public ZoneInfoRunnable(Context context, String zone, Handler handler) {
        this.zoneId = zone;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        // Locking on the class object serializes every instance, not just calls on this one.
        synchronized (ZoneInfoRunnable.class) {
            queryZoneInfo();
        }
    }

    private void queryZoneInfo() {
        String result = CloudApi.getZoneInfo(this.context, this.zoneId);
        if (TextUtils.isEmpty(result)) {
            // 1240 marks a missing reply, while 1244 below marks a reply that arrived but was
            // rejected or unreadable.
            sendCode(1240);
            return;
        }
        Message msg;
        try {
            CgiResult json = new CgiResult(result);
            String returnCode = json.getString("errorCode");
            // An empty returnCode means success: what 1243, arg1 16, and the CgiResult built from
            // the reply as obj.
            if (returnCode.equals("")) {
                msg = new Message();
                msg.what = 1243;
                msg.arg1 = 16;
                msg.obj = json;
                postMessage(msg);
                return;
            }
            // The returned code is only logged; every non-empty code gets the same 1244.
            LogUtil.debug(this.tag, "\u5176\u4ed6\u7684\u4e91\u670d\u52a1\u8fd4\u56de\u7801\uff1a" + returnCode);
            sendCode(1244);
        } catch (Exception e1) {
            // Any exception raised while building the CgiResult or reading errorCode is logged by
            // its message and reported as 1244.
            LogUtil.error(this.tag, e1.getMessage());
            sendCode(1244);
        }
    }

    private void sendCode(int code) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(code);
        }
    }

    private void postMessage(Message msg) {
        if (this.handler != null && msg != null) {
            this.handler.sendMessage(msg);
        }
    }
}

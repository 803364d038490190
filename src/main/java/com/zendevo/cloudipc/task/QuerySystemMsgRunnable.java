/*
 * Fetches system messages from the cloud service into AppState.systemMessages and reports the
 * outcome to a Handler. The list is emptied first, then refilled from the reply's data array with
 * one MessageItem per entry. A reply with an empty errorCode gives message 1845, and every other
 * outcome gives 1846. run holds a class-wide lock, so two queries never fill the shared list at
 * once.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.MessageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySystemMsgRunnable implements Runnable {
    private Handler handler;

    private Context context;

    public QuerySystemMsgRunnable(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (QuerySystemMsgRunnable.class) {
            this.querySystemMessages();
        }
    }

    /**
     * 查询系统消息方法
     */
    private void querySystemMessages() {
        // The system message list is cleared before the request, so any failure leaves it empty rather
        // than holding old messages.
        AppState.systemMessages.clear();
        String strResult = CloudApi.querySystemMessage(context);
        if (TextUtils.isEmpty(strResult)) {
            // An empty reply reports 1846 and leaves the list empty.
            sendResult(1846);
            LogUtil.verbose("QuerySystemMsgRunnable", "云服务返回的数据内容为空");
        } else {
            try {
                JSONObject jo = new JSONObject(strResult);
                String failureDetails = "";
                // errorCode is read with getString, so a reply without it throws JSONException and
                // ends in 1846.
                String errCode = jo.getString("errorCode");
                if (!jo.isNull("failureDetails")) {
                    failureDetails = jo.getString("failureDetails");
                }
                LogUtil.debug("QuerySystemMsgRunnable",
                        "errCode=" + errCode + ";failureDetails="
                                + failureDetails);
                if (errCode.equals("")) {
                    // A missing or null data key still reports 1845, with an empty list.
                    if (!jo.isNull("data")) {
                        JSONArray dataarray = jo
                                .getJSONArray("data");
                        for (int i = 0; i < dataarray.length(); i++) {
                            // getJSONObject throws if an entry is not an object; messages added
                            // before it stay in the list, and 1846 is sent.
                            JSONObject jo1 = dataarray.getJSONObject(i);
                            String ipcMac = "";
                            String title = "";
                            String description = "";
                            String url = "";
                            String devName = "";
                            if (!jo1.isNull("ipcMac")) {
                                ipcMac = jo1.getString("ipcMac");
                            }
                            if (!jo1.isNull("title")) {
                                title = jo1.getString("title");
                            }
                            if (!jo1.isNull("description")) {
                                description = jo1.getString("description");
                            }
                            if (!jo1.isNull("url")) {
                                url = jo1.getString("url");
                            }
                            if (!jo1.isNull("devName")) {
                                devName = jo1.getString("devName");
                            }
                            // Absent fields become empty strings, and the last constructor
                            // argument is always false.
                            MessageItem mi = new MessageItem(title, description,
                                    url, ipcMac, devName, false);
                            AppState.systemMessages.add(mi);
                        }
                    }
                    sendResult(1845);
                } else if (errCode.contains("000006")) {
                    // The 000006 and 000099 branches send the same 1846 as any other error code.
                    sendResult(1846);
                } else if (errCode.contains("000099")) {
                    sendResult(1846);
                } else {
                    sendResult(1846);
                }
            } catch (JSONException e) {
                LogUtil.error("QuerySystemMsgRunnable", e.getMessage());
                sendResult(1846);
            }
        }
    }

    private void sendResult(int result) {
        // The message carries only what; with a null handler it is discarded.
        final Message msg = Message.obtain();
        msg.what = result;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }
}

/*
 * Lists cameras, each with a push-subscription toggle, and runs the cloud subscribe or unsubscribe
 * call behind that toggle. getView shows each camera's name and sets the toggle from the saved
 * preference "tb_" plus the mac. It tags the toggle with that key and attaches a
 * PushToggleListener, which calls openPush or closePush. Those two post a start code to the
 * handler, then run the cloud request and a 10-second idle watcher on two new threads. The request
 * thread passes the reply to handleResponse, which maps it to a handler message code and attaches
 * the mac for the success and per-device results.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.helper.LogUtil;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

import lib.json.CgiResult;
import lib.json.JsonException;

/**
 * 摄像机消息推送列表的adapter
 *
 */
public class CameraPushAdapter extends BaseAdapter {

    /**
     * Camera list supplied by the caller and used as is; when it is null, getCount reports 0, so
     * getView is never asked for a row.
     */
    private ArrayList cameras = null;

    /**
     * Used for inflating rows and opening preferences, and read directly by the request tasks for
     * their CloudApi calls.
     */
    Context context = null;

    /**
     * Receives every status code this adapter and its tasks send; when it is null, the start codes
     * and all results are dropped, but the requests still run.
     */
    Handler handler;

    /**
     * Opened lazily on the first bound row from the private "cloudipc" preferences file, then kept
     * for later rows.
     */
    private SharedPreferences prefs;

    public CameraPushAdapter(Context ctx, ArrayList cms, Handler handler) {
        super();
        this.context = ctx;
        this.cameras = cms;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return cameras != null ? cameras.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cameras != null ? (Camera) cameras.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Camera camera = (Camera) cameras.get(position);
        CameraItemHolder holder;
        // Views are looked up and stored in a holder only when a row is inflated; a recycled row
        // gets the same holder back from its tag.
        if (convertView == null) {
            holder = new CameraItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ada_msg_push, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_cameraname);
            holder.toggle = (ToggleButton) convertView.findViewById(R.id.tb_ada_push);
            holder.titleView.setTag(null);
            holder.toggle.setTag(null);
            convertView.setTag(holder);
        } else {
            holder = (CameraItemHolder) convertView.getTag();
        }
        if (camera != null) {

            if (prefs == null) {
                prefs = context.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
            }

            int size = cameras.size();
            holder.titleView.setText(camera.getCameraName());

            // The subscription state is read from the key "tb_" plus the mac and defaults
            // to false.
            LogUtil.verbose("MsgCameraAdapter", "tb + mac = tb_" + camera.getMac() + " 是否订阅 : "
                    + (prefs.getBoolean("tb_" + camera.getMac(), false) == true ? " true" : "false"));

            // 设置按钮的显示状态
            holder.toggle.setChecked(prefs.getBoolean("tb_" + camera.getMac(), false));

            // 设置Tag
            holder.titleView.setTag("tv_" + camera.getMac());
            // PushToggleListener reads the mac from this tag by splitting on '_', so "tb_AB12"
            // yields "AB12". The listener attached next captures the opposite of the state just
            // displayed, so clicking an unchecked toggle subscribes and clicking a checked one
            // unsubscribes.
            holder.toggle.setTag("tb_" + camera.getMac());

            // 设定点击的操作
            holder.toggle.setOnClickListener(new PushToggleListener(this, !holder.toggle.isChecked()));
        }

        return convertView;
    }

    /**
     * Posts 1671 before any work starts, then starts the unsubscribe request and its 10-second
     * watcher on two separate threads that run side by side and are never joined.
     */
    final void closePush(String deviceNo) {

        if (handler != null) {
            handler.sendEmptyMessage(1671);
        }

        Thread thread = new Thread(new ClosePushTask(this, deviceNo));
        thread.start();

        thread = new Thread(new ClosePushTimeoutTask(this));
        thread.start();
    }

    /**
     * Same sequence as closePush, but it posts 1670 and runs GetPushTask, whose reply is handled
     * under the getPushMsg tag.
     */
    final void openPush(String deviceNo) {

        if (handler != null) {
            handler.sendEmptyMessage(1670);
        }

        Thread thread = new Thread(new GetPushTask(this, deviceNo));
        thread.start();

        thread = new Thread(new GetPushTimeoutTask(this));
        thread.start();
    }

    /**
     * Runs on the request thread and reports only through handler messages, which the handler
     * delivers on its own looper; when handler is null it does nothing at all. eventTag tells the
     * two callers apart, and mac is put into obj for the success and per-device codes.
     */
    final void handleResponse(String data, String eventTag, String mac) {

        if (handler != null) {

            // A null or empty reply is not parsed and posts 1240.
            if (data != null && !"".equals(data)) {
                try {
                    CgiResult ret = new CgiResult(data);
                    String errorCode = ret.getString("errorCode");

                    // An empty errorCode takes the success path, chosen by eventTag: 1384 for
                    // getPushMsg and 1386 for closePushMsg, while any other tag posts nothing.
                    if (errorCode.equals("")) {
                        if ("getPushMsg".equals(eventTag)) {
                            LogUtil.debug("MsgCameraAdapter", "订阅成功");
                            Message newMsg = Message.obtain();
                            newMsg.what = 1384;
                            newMsg.obj = mac;
                            handler.sendMessage(newMsg);
                        } else if ("closePushMsg".equals(eventTag)) {
                            Message newMsg = Message.obtain();
                            newMsg.what = 1386;
                            newMsg.obj = mac;
                            handler.sendMessage(newMsg);
                            LogUtil.debug("MsgCameraAdapter", "取消订阅成功");
                        }

                    } else if (errorCode.contains("040101")) {
                        // Codes are tested with contains in this order, so when several appear in
                        // one string the earliest branch wins; for example, errorCode "040101"
                        // posts 1380 with the mac in obj.
                        LogUtil.debug("MsgCameraAdapter", "设备已被其他用户订阅 ,code=" + errorCode);
                        Message newMsg = Message.obtain();
                        newMsg.what = 1380;
                        newMsg.obj = mac;
                        handler.sendMessage(newMsg);
                    } else if (errorCode.contains("040103")) {
                        LogUtil.debug("MsgCameraAdapter", "设备已被自己订阅 ,code=" + errorCode);
                        Message newMsg = Message.obtain();
                        newMsg.what = 1388;
                        newMsg.obj = mac;
                        handler.sendMessage(newMsg);
                    } else if (errorCode.contains("040102")) {
                        LogUtil.debug("MsgCameraAdapter", "设备未订阅,code=" + errorCode);
                        Message newMsg = Message.obtain();
                        newMsg.what = 1381;
                        newMsg.obj = mac;
                        handler.sendMessage(newMsg);
                    } else if (errorCode.contains("040201")) {
                        // 用户已经生成了推送标签
                        LogUtil.debug("MsgCameraAdapter", "用户已生成tag,code=" + errorCode);
                        // From here on, the codes are posted as empty messages without the mac.
                        handler.sendEmptyMessage(1382);
                    } else if (errorCode.contains("040202")) {
                        // 推送标签不存在
                        LogUtil.debug("MsgCameraAdapter", "用户tag不存在,code=" + errorCode);
                        handler.sendEmptyMessage(1383);
                    } else if (errorCode.contains("030020")) {
                        // 由于应用信息有误,无法订阅收到消息
                        LogUtil.debug("MsgCameraAdapter", "appsecret not match appkey");
                        handler.sendEmptyMessage(1321);
                    } else if (errorCode.contains("030030")) {
                        // 由于OpenID有误,无法订阅收到消息
                        LogUtil.debug("MsgCameraAdapter", "openid not exists");
                        handler.sendEmptyMessage(1322);
                    } else if (errorCode.contains("030040")) {
                        // accesstoken无效,导致无法订阅收到消息
                        LogUtil.debug("MsgCameraAdapter", "accesstoken not match openid");
                        handler.sendEmptyMessage(1324);
                    } else if (errorCode.contains("030041")) {
                        // accesstoken过期,导致无法订阅收到消息
                        LogUtil.debug("MsgCameraAdapter", "accesstoken expired");
                        handler.sendEmptyMessage(1325);
                    } else {
                        // Any other code falls back by action: 1385 after getPushMsg, and 1387 for
                        // every other tag, which includes closePushMsg.
                        LogUtil.debug("MsgCameraAdapter", "其他的云服务返回码：" + errorCode + " ,  action = " + eventTag);

                        if ("getPushMsg".equals(eventTag)) {
                            LogUtil.error("MsgCameraAdapter", "订阅失败");
                            handler.sendEmptyMessage(1385);
                        } else {
                            handler.sendEmptyMessage(1387);
                            LogUtil.error("MsgCameraAdapter", "取消订阅失败");
                        }
                    }
                } catch (JsonException e) {
                    // A reply that CgiResult cannot parse ends here with 1244.
                    LogUtil.error("MsgCameraAdapter", e.getMessage());
                    handler.sendEmptyMessage(1244);
                }
            } else {
                handler.sendEmptyMessage(1240);
                LogUtil.debug("MsgCameraAdapter", "云服务返回的数据内容为null");
            }
        }
    }
}

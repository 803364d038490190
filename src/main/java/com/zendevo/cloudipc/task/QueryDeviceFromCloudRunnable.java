/*
 * Downloads the account's camera list from the cloud service and makes it the app's current list.
 * queryDevices reads the errorCode. On success, parseDevices replaces AppState.cameraList, saves
 * it with CameraDb under the session user, copies per-camera flags across with copyDeviceStatus
 * and reconciles live sessions with syncConnections, and only then is 1241 sent. Error codes map
 * to fixed message numbers, and an unreadable reply gives 1244. run holds a class-wide lock, so
 * two refreshes never rebuild the shared list at the same time.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 查询下载云服务设备列表任务- (1)Query NVR and IPC list from cloud (2)Download and save
 * Devices info from cloud.
 */

public class QueryDeviceFromCloudRunnable implements Runnable {

    /**
     * May be null, in which case no result is delivered.
     */
    private Handler handler = null;
    private Context context;

    public QueryDeviceFromCloudRunnable(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (QueryDeviceFromCloudRunnable.class) {
            queryDevices();
        }
    }

    private void queryDevices() {
        String strResult = CloudApi.getDev(context);
        // An empty reply gives 1244 without touching the camera list.
        if (TextUtils.isEmpty(strResult)) {
            sendResult(1244);
        } else {
            try {
                JSONObject jo = new JSONObject(strResult);
                LogUtil.debug("QueryDeviceFromCloudRunnable", "strResult=" + strResult);
                String failureDetails = "";
                String errCode = "";
                if (!jo.isNull("errorCode"))
                    errCode = jo.getString("errorCode");
                if (!jo.isNull("failureDetails"))
                    failureDetails = jo.getString("failureDetails");
                LogUtil.debug("QueryDeviceFromCloudRunnable", "errCode=" + errCode + ";failureDetails=" + failureDetails);
                // On success the list is parsed before 1241 is sent. If parsing fails, 1244 is
                // sent and 1241 is not.
                if (errCode.equals("")) {
                    if (parseDevices(jo))
                        sendResult(1241);
                } else if (errCode.contains("009999")) {
                    sendResult(1270);
                } else if (errCode.contains("000006")) {
                    sendResult(1248);
                } else if (errCode.contains("000066")) {
                    sendResult(1390);
                } else if (errCode.contains("000099")) {
                    sendResult(1256);
                } else if (errCode.contains("030010")) {
                    sendResult(1320);
                } else if (errCode.contains("030020")) {
                    sendResult(1321);
                } else if (errCode.contains("030030")) {
                    sendResult(1322);
                } else if (errCode.contains("030031")) {
                    sendResult(1323);
                } else if (errCode.contains("030040")) {
                    sendResult(1324);
                } else if (errCode.contains("030041")) {
                    sendResult(1325);
                } else {
                    sendResult(1244);
                }
            } catch (JSONException e) {
                LogUtil.error("QueryDeviceFromCloudRunnable", e.getMessage());
                sendResult(1244);
            }
        }
    }

    /** False, with 1244 sent and the old list back, when the reply can't be read. */
    private boolean parseDevices(JSONObject jo) {
        // Snapshot of the current list. It is restored on a parse error, and old sessions and
        // flags are matched against it.
        ArrayList<Camera> oldCameraList = new ArrayList<Camera>();
        oldCameraList.addAll(AppState.cameraList);
        try {
            JSONArray dataarray = jo.getJSONArray("data");
            // The list is cleared only after data is found to be an array; a missing data key
            // still takes the restore path and loses nothing.
            AppState.cameraList.clear();

            for (int i = 0; i < dataarray.length(); i++) {
                JSONObject jo1 = dataarray.getJSONObject(i);
                String uid = "";
                String ip = "";
                String ddns = "";
                int ddnsPort = 0;
                String username = "";
                String password = "";
                String mac = "";
                int httpPort = 0;
                int mediaPort = 0;
                int hasUserTag = 0;
                String deviceName = "";
                // id is required: a missing id throws JSONException, which aborts the whole list
                // and restores the old one.
                String id = jo1.getString("id");
                String oemCode = "";
                // Each optional field is read only when its jo1.isNull check is false; otherwise it
                // keeps the default above, an empty string or 0.
                if (!jo1.isNull("macAddr"))
                    mac = jo1.getString("macAddr");
                if (!jo1.isNull("ipcUid"))
                    uid = jo1.getString("ipcUid");
                if (!jo1.isNull("username"))
                    username = jo1.getString("username");
                if (!jo1.isNull("password"))
                    password = jo1.getString("password");
                if (!jo1.isNull("ddns"))
                    ddns = jo1.getString("ddns");
                if (!jo1.isNull("ddnsPort"))
                    ddnsPort = jo1.getInt("ddnsPort");
                if (!jo1.isNull("ip"))
                    ip = jo1.getString("ip");
                if (!jo1.isNull("ipPort"))
                    httpPort = jo1.getInt("ipPort");
                if (!jo1.isNull("mediaPort"))
                    mediaPort = jo1.getInt("mediaPort");
                if (!jo1.isNull("deviceName"))
                    deviceName = jo1.getString("deviceName");
                if (!jo1.isNull("hasusertag"))
                    hasUserTag = jo1.getInt("hasusertag");
                // supportRichMedia is read but its value is not stored.
                if (!jo1.isNull("supportRichMedia"))
                    jo1.getInt("supportRichMedia");
                if (!jo1.isNull("oemCode"))
                    oemCode = jo1.getString("oemCode");

                Camera dd = new Camera();
                dd.setDeviceId(id);
                dd.setMac(mac);
                dd.setUniqueName(uid);
                dd.setUsername(username);
                // The password from the reply is passed through CodeCipher.decrypt before the
                // camera stores it.
                dd.setPassword(CodeCipher.decrypt(context, password));
                dd.setDdnsHost(ddns);
                dd.setDdnsPort(ddnsPort);
                dd.setServerHost(ip);
                dd.setHttpPort(httpPort);
                dd.setRtspPort(mediaPort);
                // hasusertag is stored as the channel count and oemCode as the hardware version.
                dd.setChannelCount(hasUserTag);
                dd.setCameraName(deviceName);
                dd.setHardwareVersion(oemCode);
                AppState.cameraList.add(dd);
            }

            // Saved before sessions are reconciled, so the database holds the cloud list whatever
            // the later logins return.
            CameraDb.saveCameras(context, AppState.cameraList, UserSession.getInstance().getUsername());

            copyDeviceStatus(oldCameraList);

            syncConnections(oldCameraList);
            return true;
        } catch (JSONException e) {
            LogUtil.error("QueryDeviceFromCloudRunnable", e.getMessage());
            AppState.cameraList.clear();
            AppState.cameraList.addAll(oldCameraList);
            sendResult(1244);
            return false;
        }
    }

    private void sendResult(int result) {
        if (null != handler)
            handler.sendEmptyMessage(result);
    }

    private void syncConnections(ArrayList<Camera> dds) {
        LogUtil.error("QueryDeviceFromCloudRunnable", "removeValidConn");
        // Sessions are reconciled against AppState.eventList when it is set, otherwise against the
        // pre-refresh snapshot.
        ArrayList<Camera> connList = dds;
        if (null != AppState.eventList)
            connList = AppState.eventList;
        /* 释放过期连接设备 */
        ThreadPoolManager tpm = new ThreadPoolManager();
        // One trailing entry of connList is removed for each item in the list that shutdown
        // returns. With 2 items, the last two cameras leave the comparison and are not logged out
        // here.
        int dCount = tpm.shutdown().size();
        while (dCount > 0) {
            int index = connList.size() - 1;
            connList.remove(index);
            --dCount;
        }
        Map<String, Camera> newCameras = new HashMap<String, Camera>();
        ArrayList<String> validIPs = new ArrayList<String>();
        // Starts with every new camera and loses those matched to an existing session, leaving the
        // ones that need a fresh login.
        Map<String, Camera> invalidCameras = new HashMap<String, Camera>();

        for (Camera item : AppState.cameraList) {
            // Cameras are keyed by mac, lowercased with Locale.US so keys do not shift
            // with the device locale; parseDevices fills mac from macAddr. For duplicate
            // keys, only the last camera is kept.
            newCameras.put(item.getMac().toLowerCase(Locale.US), item);
            invalidCameras.put(item.getMac().toLowerCase(Locale.US),
                    item);
        }
        // A fresh pool runs the login tasks; they are built with a null Handler, so their results
        // are not reported.
        tpm = new ThreadPoolManager();//开线程去执行登录方法
        for (Camera item : connList) {
            if (newCameras.containsKey(item.getMac().toLowerCase(
                    Locale.US))) {
                validIPs.add(item.getMac().toLowerCase(Locale.US));
                Camera currItem = newCameras.get(item.getMac()
                        .toLowerCase(Locale.US));
                // A changed unique name (compared case-insensitively), username or password
                // logs the old session out and queues a new login on the new camera. Otherwise the
                // new camera takes over the existing handle.
                if (!currItem.getUniqueName().toLowerCase(Locale.US)
                        .equals(item.getUniqueName().toLowerCase(Locale.US))
                        || !currItem.getUsername().equals(
                        item.getUsername())
                        || !currItem.getPassword().equals(
                        item.getPassword())) {
                    item.logout();
                    tpm.execute(new LoginRunnable(currItem, 1, null));
                } else {
                    currItem.setLoginHandle(item.getLoginHandle());
                }
            } else {
                // A camera whose mac no longer appears in the cloud list has its session closed.
                item.logout();
            }
        }
        // Clears whichever list was compared, the snapshot or AppState.eventList.
        connList.clear();

        for (String existIP : validIPs) {
            invalidCameras.remove(existIP);
        }

        for (Camera item : invalidCameras.values()) {
            // New cameras with no matching old session get a login task; LoginRunnable chooses P2P
            // or DDNS itself from the camera's unique name.
            tpm.execute(new LoginRunnable(item, 1, null));
        }

        if (null != AppState.eventList) {
            AppState.eventList.clear();
            // With eventList null, the next refresh compares against its own snapshot.
            AppState.eventList = null;
        }
    }

    private void copyDeviceStatus(ArrayList<Camera> oldCameraList) {
        if (null == oldCameraList || null == AppState.cameraList)
            return;
        for (Camera newItem : AppState.cameraList) {
            for (Camera oldItem : oldCameraList) {
                // This is an exact, case-sensitive match on mac. The first old camera that
                // matches supplies the initialized and auto-update flags; new cameras without a
                // match keep their defaults.
                if (oldItem.getMac().equals(newItem.getMac())) {
                    newItem.setInitialized(oldItem.isInitialized());
                    newItem.setAutoUpdate(oldItem.isAutoUpdate());
                    break;
                }
            }
        }
    }

}

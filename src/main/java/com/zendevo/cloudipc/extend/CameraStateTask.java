/*
 * Checks on a background thread whether one camera is reachable through the native SDK and records
 * its online state. With no handle it creates one and logs in. With a handle it asks checkHandle
 * and, for some states, logs out and repeats create and login. When the camera is online,
 * syncCloudInfo reads push support and may activate cloud push. On completion or cancellation the
 * task removes the camera's entry from the owning CameraAdapter's snapshotTasks; on completion it
 * also refreshes the list and the status icon.
 */
package com.zendevo.cloudipc.extend;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.StreamCodec;
import com.zendevo.cloudipc.model.UserRight;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.task.ActivateRichMediaAndCloudRunnable;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

class CameraStateTask extends AsyncTask<Camera, Integer, Boolean> {

    private Camera camera;

    private ImageView statusView;

    /**
     * The owning adapter; it supplies the context for push activation and the snapshotTasks table
     * this task clears.
     */
    final CameraAdapter activity;

    public CameraStateTask(CameraAdapter a, Camera c, ImageView iv) {
        activity = a;
        camera = c;
        statusView = iv;
    }

    /**
     * The varargs are ignored; the camera comes from the constructor.
     */
    @Override
    protected Boolean doInBackground(Camera... cams) {
        int ddnsTry = 0;
        // Cleared first, so any path below that does not set it leaves the camera offline.
        camera.setOnline(false);
        // Only an empty UID selects connection type 1, which lets createHandler resolve the DDNS
        // host; a null UID keeps type 0.
        if ("".equals(camera.getUniqueName())) {
            ddnsTry = 1;
        }
        LogUtil.debug("CameraAdapter", "IPCStateTask  doInbackground _cam.getHandlerNO()== " + camera.getLoginHandle());
        // A handle of 0 or below means no handle exists yet.
        if (camera.getLoginHandle() <= 0) {
            int handler = createHandler(ddnsTry);
            if (handler > 0) {
                login(handler);
            }
        } else {
            int state = camera.checkHandle();
            LogUtil.debug("CameraAdapter", "IPCStateTask  doInbackground state== " + state);
            // These checkHandle results drop the old session and rebuild it; 2 and 4 mark the
            // camera online, and any other value marks it offline without reconnecting.
            if (state == 0 || state == 5 || state == 6) {
                camera.logout();
                int handler = createHandler(ddnsTry);
                if (handler > 0) {
                    login(handler);
                }
            } else if (state == 2 || state == 4) {
                camera.setOnline(true);
            } else {
                camera.setOnline(false);
            }
        }
        // Push info is only synced for reachable cameras, and it runs here on the background
        // thread, so its SDK calls do not block the UI.
        if (camera.isOnline()) {
            syncCloudInfo();
        }
        return camera.isOnline();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The list is refreshed before online is set from result; the background work has already
        // set the same value.
        activity.notifyDataSetChanged();
        camera.setOnline(result);
        // statusView may be null, in which case only the camera and the list are updated.
        if (statusView != null) {
            if (result) {
                statusView.setBackgroundResource(R.drawable.video_online);
            } else {
                statusView.setBackgroundResource(R.drawable.video_offline);
            }
        }
        activity.snapshotTasks.remove(camera);
    }
    
    /**
     * Cancellation skips the icon update but still clears the camera's entry from snapshotTasks.
     */
    @Override
	protected void onCancelled() {
 		activity.snapshotTasks.remove(camera);
 		super.onCancelled();
	}

    /**
     * Resolves the DDNS host first only for connection type 1 and only if it is not a dotted
     * IPv4 literal. The new handle is stored even if it is 0 or below, so the next run tries
     * Create2 again.
     */
    private int createHandler(int connType) {
        int handleNO;
        String deviceDdns = camera.getDdnsHost();
        if (!TextUtils.isEmpty(deviceDdns) && connType == 1 && !deviceDdns.matches(
                "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")) {
            LogUtil.debug("CameraAdapter", "DDNS解析 begin: " + camera.getCameraName() + ", ddns = " + deviceDdns);
            // 获取域名服务器所在的ip的HostAddress 地址
            try {
                deviceDdns = InetAddress.getByName(deviceDdns).getHostAddress();
            } catch (UnknownHostException e1) {
                LogUtil.error("CameraAdapter", "DDNS解析异常: " + camera.getCameraName() + ", 异常信息 = " + e1.getMessage());
                // 解析异常， 直接提供DDNS 的地址
                deviceDdns = camera.getDdnsHost();
            }
            LogUtil.debug("CameraAdapter", "DDNS解析 end  : " + camera.getCameraName() + ", ddns = " + deviceDdns);
        }
        LogUtil.debug("CameraAdapter", "Create handler begin: " + camera.getCameraName());
        // H.264 is requested as the stream codec, and connType is forwarded as the last argument.
        handleNO = FosSdkJNI.Create2(camera.getServerHost(), deviceDdns, camera.getUniqueName(), camera.getUsername(), camera.getPassword(),
                camera.getHttpPort(), camera.getRtspPort(), camera.getDdnsPort(), camera.getRtspPort(), camera.getMac(), StreamCodec.H264.getCode(),
                connType);
        LogUtil.debug("CameraAdapter", "Create handler end  : " + camera.getCameraName() + ", handleNO = " + handleNO);
        // The password is masked in this log line; the other connection fields are written as they
        // are.
        LogUtil.debug("CameraAdapter", camera.getCameraName() + " FosSdkJNI.Create2:handler=" + handleNO + ",ip=" + camera.getServerHost() + ",ddns="
                + camera.getDdnsHost() + ",uid=" + camera.getUniqueName() + ",username=" + camera.getUsername() + ",pwd=" + "******"
                + ",httpport=" + camera.getHttpPort() + ",mediaport=" + camera.getRtspPort() + ",ddnsPort=" + camera.getDdnsPort() + ",mac="
                + camera.getMac() + ",connType=" + connType);

        // The new handle is also written to AppState.selectedTab.
        AppState.selectedTab = handleNO;
        camera.setLoginHandle(handleNO);
        return handleNO;
    }

    @SuppressLint("UseValueOf")
    private int login(int handleNO) {
        int loginResult = -1;
        // Passed to Login for the user level, which is converted with UserRight.fromLevel whatever
        // the login result.
        Integer userRight = new Integer(-1);
        LogUtil.debug("CameraAdapter", "login begin: " + camera.getCameraName());
        // The third argument, 3000, is the wait time handed to the native login.
        loginResult = FosSdkJNI.Login(handleNO, userRight, 3000);
        LogUtil.debug("CameraAdapter", "login end  : " + camera.getCameraName() + ", loginResult = " + loginResult);
        camera.setUserRight(UserRight.fromLevel(userRight.intValue()));
        // login results 0 and 2 both count the camera as reachable
        if (loginResult == 0 || loginResult == 2) {
        	camera.setOnline(true);
        }else{
        	camera.setOnline(false);
        }
        return loginResult;
    }

    /**
     * 获取设备推送信息
     */
    private void syncCloudInfo() {
        
        // The sync runs when the channel count is 0, or when hasDeviceConfig is true and the
        // account is not primary.
        boolean unSync = CommonUtils.hasDeviceConfig(camera);
       if ((camera.getChannelCount() == 0) || (unSync && !camera.getAuthInfo().primaryFlag)) {
            // 从内存获取设备推送信息
            ProductAllInfo allInfo = camera.getProductInfo();
            int ret = -1;
            // Product info already cached on the camera is reused and counts as success; otherwise
            // it is fetched with a wait of 1500 and kept only if push is enabled.
            if (allInfo == null) {
                allInfo = new ProductAllInfo();
                ret = FosSdkJNI.GetProductAllInfo(camera.getLoginHandle(), 1500, allInfo);
            } else {
                ret = 0;
            }
            if (null != allInfo) {
                LogUtil.debug("CameraAdapter", "allInfo.isEnableZendevoCloudPush-->" + allInfo.isEnableZendevoCloudPush);
            }
            
            // 当前设备支持推送
            if (ret == 0 && allInfo.isEnableZendevoCloudPush == 1) {
                camera.setProductInfo(allInfo);
                camera.setChannelCount(1);
            }
        }
        LogUtil.debug("CameraAdapter", "getHasUserTag = " + camera.getChannelCount() + ": " + camera.getCameraName());
        // ptzEnabled stays set while activation runs, so another task that checks it meanwhile
        // skips activation; it is reset afterwards whether activation succeeded or not.
        if ((1 == camera.getChannelCount())
                && !camera.isPtzEnabled()) {
            camera.setPtzEnabled(true);
            // 激活设备推送
            ActivateRichMediaAndCloudRunnable singPush = new ActivateRichMediaAndCloudRunnable(activity.context, null,
                    camera);
            // Runs synchronously on this task's background thread; a successful result is
            // announced with an update-push broadcast.
            boolean result = singPush.activateDevice(camera);
            if (result) {
                CommonUtils.sendUpdatePushBroadcast(activity.context);
            }
            camera.setPtzEnabled(false);
        }
    }
}

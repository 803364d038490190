/*
 * Logs a camera in through the native SDK on a worker thread and reports the outcome to a Handler.
 * run locks on the camera object. loginDevice then either creates a fresh session handle with
 * createHandler and authenticates it with login, or checks the existing handle and keeps it only
 * when the check returns 2. createHandler stores the new handle on the camera and in
 * AppState.selectedTab, and login sets the camera's user right and logged-in flag. Each report is
 * a Message with arg1 10005, the result in what, the handle in arg2 and the camera in obj.
 */
package com.zendevo.cloudipc.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.StreamCodec;
import com.zendevo.cloudipc.model.UserRight;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 登录任务
 */
public class LoginRunnable implements Runnable {

    /**
     * Camera being logged in. It is also the lock object, so two tasks for the same instance run
     * one after the other.
     */
    private Camera device = null;

    // 0 P2P, 1 DDNS
    private int connType = 1;

    /**
     * May be null; dispatchMessage then drops every report.
     */
    private Handler handler = null;

    private String deviceName = "";

    public LoginRunnable(Camera device, int connType,
                         Handler handler) {
        this.device = device;
        this.handler = handler;

        // The mode is picked from the camera's unique name: an empty name selects 1 (DDNS) and any
        // other value selects 0 (P2P).
        if ("".equals(this.device.getUniqueName())) {
            this.connType = 1;
        } else {
            this.connType = 0;
        }

        deviceName = device.getCameraName();
    }

    @Override
    public void run() {
        synchronized (device) {
            loginDevice();
        }
    }

    private void loginDevice() {
        // A handle of 0 or below means no session exists yet, so a new one is created. If Create2
        // also returns 0 or less, no message is sent.
        if (device.getLoginHandle() <= 0) {
            int handler = createHandler();
            if (handler > 0) {
                int loginResult = login(handler);
                // 发送通知
                Message msg = Message.obtain();
                msg.what = loginResult;
                msg.arg1 = 10005;
                msg.arg2 = handler;
                msg.obj = device;
                dispatchMessage(msg);
            }
        } else {
            // Check results 0 and 1, and any value other than 2, all end in logout and a new
            // login; only 2 keeps the existing handle.
            int checkResult = device.checkHandle();
            if (0 == checkResult || 1 == checkResult) {
                device.logout();
                int newHandler = createHandler();
                if (newHandler > 0) {
                    int loginResult = login(newHandler);
                    // 发送通知
                    Message msg = Message.obtain();
                    msg.what = loginResult;
                    msg.arg1 = 10005;
                    msg.arg2 = newHandler;
                    msg.obj = device;
                    dispatchMessage(msg);
                }
            } else if (2 == checkResult) {
                // The live handle is reused without calling Login, and success is reported as what
                // 0 with the old handle in arg2.
                device.setLoggedIn(true);
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = 10005;
                msg.arg2 = device.getLoginHandle();
                msg.obj = device;
                dispatchMessage(msg);
            } else {
                device.logout();
                int handler = createHandler();
                if (handler > 0) {
                    int loginResult = login(handler);
                    // 发送通知
                    Message msg = Message.obtain();
                    msg.what = loginResult;
                    msg.arg1 = 10005;
                    msg.arg2 = handler;
                    msg.obj = device;
                    dispatchMessage(msg);
                }
            }
        }
    }

    /**
     * 创建回话句柄
     */
    private int createHandler() {
        String ddns = device.getDdnsHost();
        if (!TextUtils.isEmpty(ddns) && 1 == this.connType
                && !ddns.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")) {
            LogUtil.debug("LoginRunnable", "DDNS解析 begin: " + deviceName + ", ddns = " + ddns);
            try {
                InetAddress inetAddress = InetAddress.getByName(ddns);
                ddns = inetAddress.getHostAddress();
            } catch (UnknownHostException e) {
                LogUtil.error("LoginRunnable", "DDNS解析异常: " + deviceName + ", 异常信息 = " + e.getMessage());
                // On a failed lookup the unresolved host name is handed to Create2.
                ddns = device.getDdnsHost();
            }
            LogUtil.debug("LoginRunnable", "DDNS解析 end  : " + deviceName + ", ddns = " + ddns);
        }
        LogUtil.debug("LoginRunnable", "Create handler begin: " + deviceName);

        // The media port from getRtspPort is passed in two argument positions, and the stream
        // codec is fixed to H264.
        int handler = FosSdkJNI.Create2(device.getServerHost(), ddns, device.getUniqueName(),
                device.getUsername(), device.getPassword(),
                device.getHttpPort(), device.getRtspPort(),
                device.getDdnsPort(), device.getRtspPort(),
                device.getMac(), StreamCodec.H264.getCode(), this.connType
        );

        LogUtil.debug("LoginRunnable", "Create handler end  : " + deviceName
                + ", handleNO = " + handler);
        LogUtil.debug("LoginRunnable", deviceName
                + " FosSdkJNI.Create2:handler=" + handler
                + ",ip=" + device.getServerHost()
                + ",ddns=" + device.getDdnsHost()
                + ",uid=" + device.getUniqueName()
                + ",username=" + device.getUsername()
                + ",pwd=******"
                + ",httpport=" + device.getHttpPort()
                + ",mediaport=" + device.getRtspPort()
                + ",ddnsPort=" + device.getDdnsPort()
                + ",mac=" + device.getMac()
                + ",connType=" + this.connType);
        AppState.selectedTab = handler;
        // The handle is stored on the camera before login runs, so checkHandle and later PTZ or
        // record tasks use it even when login fails.
        device.setLoginHandle(handler);
        return handler;
    }

    /**
     * 登录
     */
    @SuppressLint("UseValueOf")
    private int login(int handler) {
        // Passed to Login as the rights output; whatever it holds afterwards is mapped through
        // UserRight.fromLevel.
        Integer pRight = new Integer(-1);
        LogUtil.debug("LoginRunnable", "login begin: " + device.getCameraName());
        int loginResult = FosSdkJNI.Login(handler, pRight, 3000);
        LogUtil.debug("LoginRunnable", "login end  : " + device.getCameraName()
                + ", loginResult = " + loginResult);
        device.setUserRight(UserRight.fromLevel(pRight));
        // Results 0 and 2 both count as logged in and every other result clears the flag; the raw
        // result is still returned for the message.
        if (0 == loginResult || 2 == loginResult) {
            device.setLoggedIn(true);
        } else {
            device.setLoggedIn(false);
        }
        return loginResult;
    }

    private void dispatchMessage(final Message msg) {
        if (null != handler && null != msg) {
            handler.sendMessage(msg);
        }
    }
}

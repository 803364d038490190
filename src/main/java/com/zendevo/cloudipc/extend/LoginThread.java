/*
 * Logs one Camera into the native FosSdkJNI layer on a background thread and reports the outcome
 * to a Handler. doLogin holds the Camera's monitor, which LogoutRunnable.run also locks, so the
 * two cannot run at once for the same camera object. With no handle it creates one and logs in.
 * With an existing handle it asks the camera for the handle state and either reports success at
 * once or logs out and repeats the create-and-login path. When a unique-name login returns
 * 267386880 and a DDNS or server host is known, it retries once over the DDNS path. Each report is
 * a Message with what set to the login result (0 for an already logged-in handle), arg1 10005,
 * arg2 the handle and obj the camera.
 */
package com.zendevo.cloudipc.extend;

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

public class LoginThread extends Thread
{
    /**
     * Camera being logged in; it is also the lock object for doLogin and holds the login handle
     * between runs.
     */
    private Camera device = null;

    /**
     * Passed unchanged to Create2. Value 1 makes createHandle use the DDNS host, and value 0
     * makes it use the unique name.
     */
    private int connType = 1;// 1：ddns连接，0：uid连接

    /**
     * Receives the result Message; when null, sendMessage drops every result.
     */
    private Handler handler = null;

    private String deviceName = "";

    /**
     * A null unique name is not equal to "", so it selects connType 0 just like any non-empty
     * name.
     */
    public LoginThread(final Camera device, final int i,
            final Handler handler2)
    {
        this.device = device;
        handler = handler2;
        deviceName = device.getCameraName();
        // 如果uid为空的话，采用ddns连接的方式
        if ("".equals(device.getUniqueName()))
        {
            connType = 1;
        }
        else
        {
            connType = 0;
        }
    }

    /**
     * Forces the DDNS path whether or not the camera has a unique name.
     */
    public LoginThread(final Camera device, final Handler handler2)
    {
        this.device = device;
        handler = handler2;
        deviceName = device.getCameraName();
        connType = 1;// 1：ddns连接，0：uid连接
    }

    @Override
    public void run()
    {
        super.run();
        doLogin();
    }

    /**
     * Public, so a caller can also run it synchronously; it blocks on the native create and login
     * calls while holding the camera lock.
     */
    public void doLogin()
    {
        LogUtil.debug("LoginThread", "LoginThread begin  : " + deviceName
                + ", handleNO = " + device.getLoginHandle());
        synchronized (device)
        {
            // A handle of zero or below means there is no live SDK handle; LogoutRunnable resets
            // the handle to 0 after releasing it.
            if (device.getLoginHandle() <= 0)
            {
                int handleNo = createHandle();
                // When creation returns zero or below, no Message is sent, so the Handler hears
                // nothing about this attempt.
                if (handleNo > 0)
                {
                    int nLoginRet = login(handleNo);

                    // The fallback applies only to unique-name connections. Setting loggedIn true
                    // below makes this condition false for this camera in later runs until the
                    // flag is cleared elsewhere.
                    if (267386880 == nLoginRet && !device.isLoggedIn()
                            && connType == 0)
                    {
                        // A retry needs some host to reach; with both hosts empty, the failed
                        // result is reported as it is.
                        if (!TextUtils.isEmpty(device.getDdnsHost())
                                || !TextUtils.isEmpty(device.getServerHost()))
                        {
                            device.setLoggedIn(true);

                            // Release the failed handle before switching to type 1, which makes
                            // createHandle use the DDNS host path.
                            device.logout();
                            connType = 1;
                            // The retried handle and result replace the first ones, so the Message
                            // reports the DDNS attempt.
                            handleNo = createHandle();
                            nLoginRet = login(handleNo);

                        }

                    }
                    Message message = Message.obtain();
                    message.what = nLoginRet;
                    message.arg1 = 10005;
                    message.arg2 = handleNo;
                    message.obj = device;
                    sendMessage(message);
                }
            }
            else
            {
                // States 0 and 1, and any value other than 2, all lead to a logout and a fresh
                // handle; only state 2 keeps the existing handle.
                int handleState = device.checkHandle();
                if (0 == handleState || 1 == handleState)
                {
                    device.logout();
                    int loginHandler = createHandle();
                    if (loginHandler > 0)
                    {
                        int nLoginRet = login(loginHandler);

                        if (267386880 == nLoginRet && !device.isLoggedIn()
                                && connType == 0)
                        {
                            if (!TextUtils.isEmpty(device.getDdnsHost())
                                    || !TextUtils.isEmpty(device
                                            .getServerHost()))
                            {
                                device.setLoggedIn(true);

                                device.logout();
                                connType = 1;
                                loginHandler = createHandle();
                                nLoginRet = login(loginHandler);

                            }

                        }
                        Message message = Message.obtain();
                        message.what = nLoginRet;
                        message.arg1 = 10005;
                        message.arg2 = loginHandler;
                        message.obj = device;
                        sendMessage(message);
                    }
                }
                else if (2 == handleState)
                {
                    // 已处于登录成功的状态
                    device.setOnline(true);
                    // Reports result 0 with the current handle without calling login again.
                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = 10005;
                    message.arg2 = device.getLoginHandle();
                    message.obj = device;
                    sendMessage(message);
                }
                else
                {
                    device.logout();
                    int loginHandler = createHandle();
                    if (loginHandler > 0)
                    {
                        int nLoginRet = login(loginHandler);

                        if (267386880 == nLoginRet && !device.isLoggedIn()
                                && connType == 0)
                        {
                            if (!TextUtils.isEmpty(device.getDdnsHost())
                                    || !TextUtils.isEmpty(device
                                            .getServerHost()))
                            {
                                device.setLoggedIn(true);

                                device.logout();
                                connType = 1;
                                loginHandler = createHandle();
                                nLoginRet = login(loginHandler);

                            }

                        }
                        Message message = Message.obtain();
                        message.what = nLoginRet;
                        message.arg1 = 10005;
                        message.arg2 = loginHandler;
                        message.obj = device;
                        sendMessage(message);
                    }
                }
            }
        }
    }

    private int createHandle()
    {
        String ip = "";
        String ddns = "";

        ddns = device.getDdnsHost();

        // Name resolution happens only on the DDNS path; with connType 0 the DDNS string reaches
        // Create2 unchanged.
        if (!TextUtils.isEmpty(ddns) && connType == 1)
        {
            boolean isNumberIp = false;
            String regex = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
            if (ddns.matches(regex))
            {
                isNumberIp = true;
            }
            if (!isNumberIp)
            {
                LogUtil.debug("LoginThread", "DDNS解析 begin: " + deviceName
                        + ", ddns = " + ddns);
                try
                {
                    ip = InetAddress.getByName(ddns).getHostAddress();
                }
                catch (UnknownHostException e)
                {
                    LogUtil.error("LoginThread", "DDNS解析异常: " + deviceName
                            + ", 异常信息 = " + e.getMessage());
                    ip = device.getDdnsHost();// 解析错误时，用原始ddns进行登录
                }
                ddns = ip;
                LogUtil.debug("LoginThread", "DDNS解析 end  : " + deviceName
                        + ", ddns = " + ddns);
            }
        }

        LogUtil.debug("LoginThread", "Create handler begin: " + deviceName);
        int handleNo = FosSdkJNI.Create2(device.getServerHost(), ddns,
                device.getUniqueName(), device.getUsername(),
                device.getPassword(), device.getHttpPort(),
                device.getRtspPort(),
                device.getDdnsPort(), device.getRtspPort(),
                device.getMac(), StreamCodec.H264.getCode(), connType);
        LogUtil.debug("LoginThread", "Create handler end  : " + deviceName
                + ", handleNO = " + handleNo);
        // The password is masked in this log line; every other field is logged in clear.
        LogUtil.debug(
                "LoginThread", new StringBuilder(String.valueOf(deviceName))
                        .append(" FosSdkJNI.Create2:handler=").append(handleNo)
                        .append(",ip=").append(device.getServerHost())
                        .append(",ddns=").append(device.getDdnsHost())
                        .append(",uid=").append(device.getUniqueName())
                        .append(",username=").append(device.getUsername())
                        .append(",pwd=").append("******")
                        .append(",httpport=").append(device.getHttpPort())
                        .append(",mediaport=").append(device.getRtspPort())
                        .append(",ddnsPort=").append(device.getDdnsPort())
                        .append(",mac=").append(device.getMac())
                        .append(",connType=").append(connType).toString());
        // The new handle is stored globally and on the camera even when it is zero or below, so a
        // failed creation leaves the camera without a usable handle.
        AppState.selectedTab = handleNo;
        device.setLoginHandle(handleNo);

        return handleNo;
    }

    @SuppressLint("UseValueOf")
    private int login(final int handler)
    {
        // 独立的Integer对象，由native层写入权限值
        Integer authority = new Integer(-1);
        LogUtil.debug("LoginThread", "login begin: " + device.getCameraName());
        // The result is used below to set the online flag and is also what doLogin puts in
        // Message.what.
        int loginResult = FosSdkJNI.Login(handler, authority, 3000);
        LogUtil.debug("LoginThread", "login end  : " + device.getCameraName()
                + ", loginResult = " + loginResult);
        // If the native layer leaves authority unchanged, UserRight.fromLevel receives -1.
        device.setUserRight(UserRight.fromLevel(authority.intValue()));
        // Results 0 and 2 both count as online; every other result, including 267386880, marks the
        // camera offline.
        if (loginResult == 0 || loginResult == 2)
        {
            // 登录成功
            device.setOnline(true);
        }
        else
        {
            device.setOnline(false);
        }

        return loginResult;
    }

    private void sendMessage(final Message message)
    {
        if (handler != null && message != null)
        {
            handler.sendMessage(message);
        }
    }

}

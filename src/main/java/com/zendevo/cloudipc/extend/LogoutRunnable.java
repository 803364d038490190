/*
 * Logs one Camera out of the native FosSdkJNI layer and releases its handle. It holds the same
 * Camera monitor that LoginThread.doLogin uses, so the two cannot interleave for that camera. A
 * handle above zero is logged out with a 1500 timeout, released and reset to 0; otherwise only a
 * log line is written.
 */
package com.zendevo.cloudipc.extend;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class LogoutRunnable implements Runnable
{
    private Camera device;

    public LogoutRunnable(Camera d)
    {
        device = d;
    }

    @Override
    public void run()
    {
        synchronized (device)
        {
            logout();
        }
    }

    private void logout()
    {
        if (device.getLoginHandle() > 0)
        {
            LogUtil.error("LogoutRunnable", "Logout  begin: "
                    + device.getCameraName() + "Logout  handle: "
                    + device.getLoginHandle());
            FosSdkJNI.Logout(device.getLoginHandle(), 1500);
            LogUtil.error("LogoutRunnable",
                    "Logout  end  : " + device.getCameraName());

            LogUtil.error("LogoutRunnable",
                    "Release begin: " + device.getCameraName());
            FosSdkJNI.Release(device.getLoginHandle());
            LogUtil.error("LogoutRunnable",
                    "Release end  : " + device.getCameraName());
            // Resetting to 0 makes a later LoginThread take its no-handle branch and create a
            // fresh handle.
            device.setLoginHandle(0);
        }
        else
        {
            LogUtil.error(
                    "LogoutRunnable", "logoutAndRelease："
                            + device.getCameraName() + "的handlerNO = "
                            + device.getLoginHandle());
        }
    }
}

/*
 * Reacts to results posted to the add-camera screen: login results (the 10005 group), the Wi-Fi
 * read sent by ReadWifiConfigRunnable (10168) and message 10239, updating the shared
 * IPCCamera_Add_Control fields and UI. Every 10005 callback stores msg.obj in control.camera;
 * every 10005 path except success logs that camera out when it is present. Failures then retry
 * login, open the account-change screen, or show a failure state. A login success submits
 * ManufacturerKeyTask on AppState.threadPool, and a 10239 success submits AddNewIpCameraRunnable.
 * Login retries share control.waitFlag with AddControlWeakHandler's 1682 case.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.daltavia.sdk.WifiConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.task.AddNewIpCameraRunnable;
import com.zendevo.cloudipc.task.ManufacturerKeyTask;
import com.ipc.ipcamera.thom.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class AddControlHandler extends MessageCallback
{
    /**
     * Strong reference to the add screen. Its camera, progressStep, waitFlag, addTask and addType
     * fields are read and written by these callbacks.
     */
    final IPCCamera_Add_Control control;

    AddControlHandler(IPCCamera_Add_Control control)
    {
        this.control = control;
    }

    @Override
    public void onMsg10005Succ(Message msg)
    {
        // control.camera takes msg.obj as is, so a null result also clears the stored camera.
        Camera camera = (Camera) msg.obj;
        control.camera = camera;
        if (camera != null)
        {
            // Progress only moves forward. With progressStep 20 the bar jumps to 40 with the
            // device-info label; with progressStep 60 it is left alone.
            if (control.progressStep < 40)
            {
                control.updateProgress(40, R.string.s_get_dev_info);
                control.progressStep = 40;
            }
            // Static flag, so it is shared by every instance. AddControlWeakHandler clears it on
            // the 1241 success path.
            IPCCamera_Add_Control.backBlocked = true;
            AppState.threadPool.submit(new ManufacturerKeyTask(camera, control.handler));
        }
        // Hidden whether or not a camera came back.
        control.findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
    }

    @Override
    public void onMsg10005Code2(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        control.camera = camera;
        if (camera != null) camera.logout();
        // An empty password opens the account-change screen at once, but only while the add screen
        // is in the foreground. A non-empty one shows the credentials error first and opens the
        // same screen one second later.
        if (control.camera.getPassword().equals(""))
        {
            if (IPCCamera_Add_Control.foreground)
            {
                Intent localIntent = new Intent(control, IPCamera_Add_ModifyAccount.class);
                Bundle localBundle = new Bundle();
                localBundle.putString("ipc_connect_info", control.uid);
                localIntent.putExtras(localBundle);
                control.startActivityForResult(localIntent, 1000);
            }
        }
        else
        {
            control.showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, control.getString(R.string.s_err_userorpwd));
            // The Handler is bound to the calling thread's Looper. OpenAccountRunnable checks
            // foreground again after the 1000 ms delay, because the screen may have left the
            // foreground by then.
            new Handler().postDelayed(new OpenAccountRunnable(this), 1000L);
        }
    }

    @Override
    public void onMsg10005Code3(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        control.camera = camera;
        if (camera != null) camera.logout();
        control.showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, control.getString(R.string.s_exceed_max_user));
    }

    @Override
    public void onMsg10005Code4(Message msg)
    {
    	// Codes 4, 10 and 11 only store the camera and log it out; no result state is shown for
    	// them here.
    	Camera camera = (Camera) msg.obj;
    	control.camera = camera;
    	if (camera == null) return;
    	camera.logout();
    }

    @Override
    public void onMsg10005Code10(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        control.camera = camera;
        if (camera == null) return;
        camera.logout();
    }

    @Override
    public void onMsg10005Code11(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        control.camera = camera;
        if (camera == null) return;
        camera.logout();
    }

    @Override
    public void onMsg10005Code267386880(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        control.camera = camera;
        if (camera != null) camera.logout();
        // Retries only while waitFlag is below 2. For example, waitFlag 0 becomes 1 and login
        // restarts, while waitFlag 2 ends in a generic failure with no further attempt.
        if (control.waitFlag >= 2)
        {
            control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, null);
            return;
        }
        control.waitFlag += 1;
        // The old login thread reference is dropped before startLoginTask or startLoginAlt
        // installs a new one.
        control.addTask = null;
        // SCAN and SCAN_EZLINK modes retry through startLoginAlt; every other addType retries
        // through startLoginTask.
        if ((ConnectionType.SCAN.ordinal() != control.addType) && (ConnectionType.SCAN_EZLINK.ordinal() != control.addType))
          control.startLoginTask(camera);
        else
		  control.startLoginAlt(camera);
    }

    @Override
    public void onMsg10005Fail(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        control.camera = camera;
        if (camera != null) camera.logout();
        // Same retry rule and mode split as the 267386880 result above.
        if (control.waitFlag >= 2)
        {
            control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, null);
            return;
        }
        control.waitFlag += 1;
        control.addTask = null;
        if ((ConnectionType.SCAN.ordinal() != control.addType) && (ConnectionType.SCAN_EZLINK.ordinal() != control.addType))
          control.startLoginTask(camera);
        else
        	control.startLoginAlt(camera);
    }

    @Override
    public void onMsg10168Succ(Message msg)
    {
        WifiConfig localWifiConfig = (WifiConfig) msg.obj;
        String str;
    	// A missing, null or empty SSID leaves str empty, which is recorded as true below.
    	if ((localWifiConfig != null) && (localWifiConfig.ssid != null) && (!"".equals(localWifiConfig.ssid)))
    	{
    	  try
    	  {
    	    // URLDecoder also turns '+' into a space and decodes %XX bytes as GB2312. If that
    	    // charset is unsupported, the raw SSID is used instead.
    	    str = URLDecoder.decode(localWifiConfig.ssid, "GB2312");
    	  }
    	  catch (UnsupportedEncodingException localException) {
    	    str = localWifiConfig.ssid;
    	    localException.printStackTrace();
    	  }
    	}
    	else
    	  str = "";
    	// Stores, keyed by the camera's mac, true when no SSID was reported and false
    	// otherwise. Nothing is stored without a camera.
    	if (control.camera != null)
        {
        	// Private 'cloudipc' preferences; commit writes synchronously on the calling thread.
        	SharedPreferences.Editor localEditor = control.getSharedPreferences("cloudipc", Context.MODE_PRIVATE).edit();
        if (TextUtils.isEmpty(str))
        	localEditor.putBoolean(control.camera.getMac(), true);
        else
        	localEditor.putBoolean(control.camera.getMac(), false);
        	localEditor.commit();
        }
    }

    /**
     * A failed read stores nothing, so any earlier flag for this mac stays as it was.
     */
    @Override
    public void onMsg10168Fail(Message paramMessage)
    {
    }

    public void onStartAdd(Message msg)
    {
        // Uses whatever control.camera holds at this moment together with the static connectMode.
        AppState.threadPool.submit(new AddNewIpCameraRunnable(this.control, this.control.handler, this.control.camera, IPCCamera_Add_Control.connectMode));
    }

    public void onAddFailed(Message msg)
    {
    	control.showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, null);
    }

    public void onReconnect(Message msg)
    {
        // Reconnect and restart both simply rerun the whole add task.
        control.startAddTask();
    }

    public void onRestart(Message msg)
    {
        control.startAddTask();
    }

    @Override
    public void onMsg10239Succ(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        // With no camera nothing happens and no state is shown.
        if (camera == null) return;
        AppState.threadPool.submit(new AddNewIpCameraRunnable(control, control.handler, camera, IPCCamera_Add_Control.connectMode));
    }

    @Override
    public void onMsg10239Fail(Message msg)
    {
        Camera camera = (Camera) msg.obj;
        if (camera != null) camera.logout();
        // Logs out when a camera is present, then reports the OEM-code add failure.
        control.showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, control.getString(R.string.add_fail_error_oemcode));
    }
}

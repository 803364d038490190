/*
 * Handles messages for the add-camera screen, switching on message.what to advance progress, retry
 * login, report failures, or leave the flow. The screen is held only through a WeakReference so it
 * can be garbage-collected, and a message that arrives after that is dropped entirely, including
 * the base-class handling. Success (1241) schedules 1622 two seconds later to go to MainActivity,
 * and the session-expired codes schedule 1623 to go to LoginActivity. Any exception thrown while a
 * message is handled is printed and turned into a generic failure state.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.extend.CameraAdapter;
import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.ActivateRichMediaAndCloudRunnable;
import com.zendevo.cloudipc.task.QueryDeviceFromCloudRunnable;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.MainActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Locale;

class AddControlWeakHandler extends SafeHandler
{
    /**
     * Raw WeakReference; get() is cast back to IPCCamera_Add_Control on each message.
     */
    private WeakReference controlRef;

    public AddControlWeakHandler(MessageListener completer, IPCCamera_Add_Control s)
    {
        super(completer);
        this.controlRef = new WeakReference(s);
    }

    @Override
    public void handleMessage(Message message)
    {
        IPCCamera_Add_Control control = (IPCCamera_Add_Control)controlRef.get();
        if (control != null)
        {
            try
            {
                // The base class sees each message first; the switch below then acts on the same
                // message.
                super.handleMessage(message);
                switch (message.what)
                {
                case 1681:
                    // Sets the bar to 60 whatever its current value.
                    control.updateProgress(60, R.string.s_add_device);
                    break;
                case 1682:
                    // Same retry rule as the login failures in AddControlHandler. Below 2 it logs
                    // out, increments waitFlag and logs in again by mode; at 2 or more it shows a
                    // generic failure without logging out.
                    if (control.waitFlag >= 2)
                    {
                        control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, null);
                    }
                    else
                    {
                        control.camera.logout();
                        control.waitFlag++;
                        control.addTask = null;
                        if (ConnectionType.SCAN.ordinal() != control.addType && ConnectionType.SCAN_EZLINK.ordinal() != control.addType)
                        {
                            control.startLoginTask(control.camera);
                        }
                        else
                        {
                            control.startLoginAlt(control.camera);
                        }
                    }
                    break;
                case 1244:
                case 1256:
                case 1240:
                case 1248:
                case 1270:
                case 1322:
                    // These six codes end the attempt: the camera is logged out and a generic
                    // failure is shown.
                    control.camera.logout();
                    control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, null);
                    break;
                case 1243:
                    // Both steps get the same control.camera object: the runnable goes to the pool
                    // and the device check is submitted right after.
                    AppState.threadPool.submit(new ActivateRichMediaAndCloudRunnable(control, control.handler, control.camera));
                    control.submitDeviceCheck(control.camera);
                    break;
                case 1241:
                    // With logining set, success is reported without looking for a matching mac.
                    if (control.logining)
                    {
                        control.progressBar.setProgress(100);
                        IPCCamera_Add_Control.backBlocked = false;
                        control.showAddState(AddResultType.TYPE_ADD_SUCC, null);
                        CameraAdapter.needsInitialLoad = true;
                        // After 2000 ms, message 1622 moves on to the main screen.
                        control.handler.sendEmptyMessageDelayed(1622, 2000);
                        return;
                    }
                    // Otherwise the first camera in AppState.cameraList whose mac matches
                    // control.camera's, ignoring case under Locale.US, supplies the device id and
                    // counts as success. No match means failure.
                    boolean isUsable = false;
                    Iterator matchIterator = AppState.cameraList.iterator();
                    while (true)
                    {
                        if (matchIterator.hasNext())
                        {
                            Camera localCamera = (Camera)matchIterator.next();
                            if (!localCamera.getMac().toLowerCase(Locale.US).equals(control.camera.getMac().toLowerCase(Locale.US)))
                            {
                                continue;
                            }
                            control.camera.setDeviceId(localCamera.getDeviceId());
                            isUsable = true;
                        }
                        // The loop repeats only through continue, so the first matching mac, or
                        // the end of the list, falls through to this check.
                        if (isUsable)
                        {
                            control.progressBar.setProgress(100);
                            IPCCamera_Add_Control.backBlocked = false;
                            control.showAddState(AddResultType.TYPE_ADD_SUCC, null);
                            CameraAdapter.needsInitialLoad = true;
                            control.handler.sendEmptyMessageDelayed(1622, 2000);
                            return;
                        }
                        control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, control.getString(R.string.s_err_add_device));
                        return;
                    }
                case 1321:
                case 1323:
                case 1325:
                case 1320:
                case 1324:
                    control.camera.logout();
                    control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, control.getString(R.string.s_login_expired));
                    // Clears the stored session and stops push before the delayed 1623 switches to
                    // the login screen.
                    UserSession.getInstance().clear(control);
                    CommonUtils.stopPushService();
                    control.handler.sendEmptyMessageDelayed(1623, 2000);
                    break;
                case 1304:
                    // The first matching camera's device id is copied if there is one. The cloud
                    // query runs whether or not anything matched.
                    Iterator deviceIdIterator = AppState.cameraList.iterator();
                    while (true)
                    {
                        if (deviceIdIterator.hasNext())
                        {
                            Camera localCamera = (Camera)deviceIdIterator.next();
                            if (!localCamera.getMac().toLowerCase(Locale.US).equals(control.camera.getMac().toLowerCase(Locale.US)))
                            {
                                continue;
                            }
                            control.camera.setDeviceId(localCamera.getDeviceId());
                        }
                        control.camera.logout();
                        AppState.threadPool.execute(new QueryDeviceFromCloudRunnable(control, control.handler));
                        return;
                    }
                case 1389:
                    control.camera.logout();
                    // Formats the already-added text with a contact string, shows it as a special
                    // failure, and returns.
                    String localstring1 = control.getResources().getString(R.string.already_added, "hotline@support.example");
                    control.showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, localstring1);
                    return;
                case 1621:
                case 1625:
                    control.showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, control.getString(R.string.ezlink_search_fail));
                    break;
                case 1620:
                case 1624:
                    // Unlike the retry paths, 1620 and 1624 call startLoginTask whatever addType
                    // is.
                    control.startLoginTask(control.camera);
                    break;
                case 1166:
                    // 1166 and 1167 both restart the add task the same way.
                    control.startAddTask();
                    break;
                case 1167:
                    control.startAddTask();
                    break;
                case 99999:
                    String localstring = control.getString(R.string.configfailt);
                    control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, localstring);
                    break;
                case 1622:
                    CommonUtils.sendUpdatePushBroadcast(control);
                    // Sends the push-update broadcast, calls CommonUtils.finishAllActivities, then
                    // starts MainActivity.
                    CommonUtils.finishAllActivities();
                    ActivityUtils.startActivity(control, MainActivity.class, true);
                    break;
                case 1623:
                    // Opens the login screen and finishes this one.
                    Intent i = new Intent().setClass(control, LoginActivity.class);
                    control.startActivity(i);
                    control.finish();
                }
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
                // A failure in any case, for example a null control.camera in a branch that calls
                // logout, ends in a generic failure instead of escaping the handler.
                control.showAddState(AddResultType.TYPE_ADD_NO_SPECIAL_FAILED, null);
            }
        }
    }
}

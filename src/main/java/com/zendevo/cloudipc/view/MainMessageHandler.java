/*
 * Dispatches background results posted to the main screen. A message whose arg1 is 36 triggers the
 * upgrade check and nothing else. All other messages are switched on msg.what: they start
 * offline-message and server-info tasks on the shared pool, reload the camera list, show load or
 * expiry toasts, or return to login. The activity is held weakly, and an exception in any branch
 * is logged and skips the rest of that branch.
 */
package com.zendevo.cloudipc.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.CloudServerInfoTask;
import com.zendevo.cloudipc.task.GetMsgidOfflineMessageRunnable;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.PrefsUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

/**
 * MainActivity消息响应类
 */
class MainMessageHandler extends Handler {
    private WeakReference activityRef;

    MainMessageHandler(MainActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity is collected are ignored.
        final MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            return;
        }

        try {
            // arg1 is checked before what, so an arg1 of 36 wins whatever what holds and skips
            // super.handleMessage.
            switch (msg.arg1) {

            case 36:
                activity.checkUpgrade();
                break;
            default:
                switch (msg.what) {
                case 1241:
                case 1243:
                    // For each camera with a channel count of 2, push is marked supported. Offline
                    // messages are then fetched from the last saved id, stored under session key
                    // plus mac, and 0 when none is saved.
                    for (Camera camera : AppState.cameraList) {
                        if (camera.getChannelCount() == 2) {
                            AppState.pushSupported = true;
                            final String key = UserSession.getInstance()
                                    .getSessionKey() + camera.getMac();
                            final long msgid = PrefsUtils.getLongPref(activity, key, 0);
                            GetMsgidOfflineMessageRunnable getThread = new GetMsgidOfflineMessageRunnable(
                                    activity, camera.getMac(), msgid);
                            AppState.threadPool.submit(getThread);
                        }
                    }
                    // With no nickname in the session, server info is fetched with the activity's
                    // load callback; otherwise this request is skipped.
                    if (TextUtils.isEmpty(UserSession.getInstance()
                            .getNickname())) {
                        CloudServerInfoTask getServerInfoTask = new CloudServerInfoTask(
                                activity, activity.loadCallback);
                        AppState.threadPool.submit(getServerInfoTask);
                    }
                    // The fragment may not have been created yet, in which case its reload is
                    // skipped.
                    if (activity.myCameraFragment != null) {
                        activity.myCameraFragment.loadCameraListData();
                        activity.myCameraFragment.loadCameraList();
                    }
                    LogUtil.info("MainActivity", "sendUpdatePushMsg ");
                    CommonUtils.sendUpdatePushBroadcast(activity
                            .getApplicationContext());
                    activity.hideProgress();
                    // The my-camera tab is selected by calling the switcher directly, and this is
                    // skipped while either menu view is null.
                    if (activity.mainMenuGroup != null
                            && activity.myCameraRadio != null) {
                        activity.fragmentSwitcher.onCheckedChanged(
                                activity.mainMenuGroup,
                                activity.myCameraRadio.getId());
                    }

                    break;
                case 1240:

                case 1244:

                case 1248:

                case 1256:

                case 1270:

                    // These codes only report the load error and return to the camera tab; the
                    // session stays as it is.
                    activity.hideProgress();
                    LogUtil.info("MainActivity", "isInMainActivity");
                    ToastUtil.showCentered(activity, R.string.s_loadding_err);
                    if (activity.mainMenuGroup != null
                            && activity.myCameraRadio != null) {
                        activity.fragmentSwitcher.onCheckedChanged(
                                activity.mainMenuGroup,
                                activity.myCameraRadio.getId());
                    }
                    break;

                case 1302:
                case 1320:
                case 1321:
                case 1322:
                case 1323:
                case 1324:
                case 1325:
                    // These codes end the session: after the toast, the session and push service
                    // are cleared and login is opened, and finish removes the main screen from the
                    // back stack.
                    activity.hideProgress();
                    ToastUtil.showCentered(activity, R.string.s_login_expired);
                    UserSession.getInstance().clear(activity);
                    CommonUtils.stopPushService();
                    activity.startActivity(new Intent().setClass(activity,
                            LoginActivity.class));
                    activity.finish();
                    break;

                // Both codes start a server info fetch with a null callback, unlike the fetch
                // above that passes loadCallback.
                case 1804:
                    AppState.threadPool.submit(new CloudServerInfoTask(
                            activity, null));
                    break;
                case 1806:
                    AppState.threadPool.submit(new CloudServerInfoTask(
                            activity, null));
                    break;
                }
                // Every msg.what path, including unlisted codes, reaches the base Handler here.
                super.handleMessage(msg);
                break;
            }
        } catch (Exception e) {
            // Only a fixed text is logged; the exception itself is not recorded.
            LogUtil.error("MainActivity", "handle message exception");
        }
    }

}

/*
 * Static helpers for a camera-viewer app. Incoming push payloads go parsePushMessage →
 * showPushNotification → startPushActivity → showNotification, which share the static msgTitle,
 * msgText and pushedDeviceMac fields set during parsing. checkPushService decides whether to
 * start, restart or stop the push service from login state, AppState.pushSupported and the server
 * address split by parseHostAndPort. Most other methods read capability fields and reserve bits of
 * a Camera's ProductAllInfo through getBit and getChipType. The rest configure Wi-Fi and run LAN
 * discovery through FosSdkJNI, format weekly schedule arrays, and finish tracked activities.
 */
package com.zendevo.cloudipc.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosDiscovery_Node;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ProductAllInfo;
import com.daltavia.sdk.WifiSetting;
import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.PrefKeys;
import com.zendevo.cloudipc.api.ApiUrls;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.extend.LogoutRunnable;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.ChipType;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.FlagPair;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.QueryDeviceFromCloudRunnable;
import com.zendevo.cloudipc.view.subview.MessageActivity;
import com.ipc.ipcamera.thom.R;

import lib.json.CgiResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

/**
 * Every member is static and several fields hold mutable state shared by all callers, so the push
 * methods depend on the values the previous step left behind.
 */
public class CommonUtils {

    /**
     * Set lazily by showPushNotification; showNotification calls notify on it without a null
     * check, so it must be assigned before a notification is posted.
     */
    public static NotificationManager notificationManager;

    /**
     * Rebuilt on each posted notification with request code 0 and FLAG_UPDATE_CURRENT, so each new
     * one replaces the extras of the last one.
     */
    private static PendingIntent pendingIntent;

    private static NotificationCompat.Builder notificationBuilder;

    /**
     * Last parsed title; a payload without a "title" key keeps the previous value, which then
     * appears in the next notification and database row.
     */
    private static String msgTitle = "";

    /**
     * Last parsed "description", kept between calls in the same way as msgTitle.
     */
    private static String msgText = "";

    /**
     * MAC of the device the latest push refers to; startPushActivity matches cameras against it,
     * so it must be set by parsePushMessage first.
     */
    private static String pushedDeviceMac = "";

    /**
     * Fetched once and cached, but closed in parsePushMessage's finally block after every parse.
     */
    private static CloudDbHelper dbHelper;

    /**
     * Passed to QueryDeviceFromCloudRunnable when a push arrives before the camera list is loaded.
     */
    private static Handler handler = new MessageHandler();

    /**
     * Non-null while a discovery stop is scheduled; scheduleTimer uses it to avoid scheduling
     * twice.
     */
    private static Timer searchTimer;

    /**
     * Becomes true after the first notification; from then on only cloud-checked pushes post
     * another one.
     */
    private static boolean showNotification = false;

    /**
     * Returns true only when a row was stored in the local database. The method is synchronized on
     * the class, so concurrent pushes cannot interleave their writes to the shared static title,
     * text and MAC fields. Pushes with a "media" key, pushes for unknown devices, stale first-time
     * messages and any parse exception all yield false.
     */
    public static synchronized boolean parsePushMessage(final Context context, final String pushMsg, boolean isCloudChecked) {
        boolean result;
        if (TextUtils.isEmpty(pushMsg)) {
            return false;
        }
        result = false;
        try {
            CgiResult cgiResult = new CgiResult(pushMsg);
            String pushTime;
            String pushMsgId;
            String push;
            String title;
            // Cloud-checked payloads are flat and carry msgTime as epoch seconds and msgId as a
            // number. Other payloads wrap the real message in a "content" string, which is
            // reparsed below.
            if (isCloudChecked) {
                if (!cgiResult.isNull("msgTime")) {
                    // Seconds are multiplied by 1000 because formatTime takes milliseconds; for
                    // example 1 becomes 1000 ms before formatting.
                    pushTime = TimeUtils.formatTime(cgiResult.getLong("msgTime") * 1000L, "yyyy-MM-dd HH:mm:ss");
                } else {
                    pushTime = TimeUtils.getCurrentTime();
                }
                if (!cgiResult.isNull("msgId")) {
                    pushMsgId = cgiResult.getLong("msgId") + "";
                } else {
                    pushMsgId = "";
                }
            } else {
                // A numeric msgTime2 (seconds) is preferred; otherwise msgTime is taken as an
                // already formatted string, and the current time is the last fallback.
                if (!cgiResult.isNull("msgTime2")) {
                    pushTime = TimeUtils.formatTime(cgiResult.getLong("msgTime2") * 1000L, "yyyy-MM-dd HH:mm:ss");
                } else if (!cgiResult.isNull("msgTime")) {
                    pushTime = cgiResult.getString("msgTime");
                } else {
                    pushTime = TimeUtils.getCurrentTime();
                }
                if (!cgiResult.isNull("msgId")) {
                    pushMsgId = cgiResult.getString("msgId");
                } else {
                    pushMsgId = "";
                }
                // push briefly holds the inner JSON text; it is reused below for the "times" value
                // once cgiResult points at the inner object.
                push = cgiResult.getString("content");
                cgiResult = new CgiResult(push);
            }
            int msgType = 0;
            // A missing msg_type leaves 0, which routes the message to the system-message table
            // below.
            if (!cgiResult.isNull("msg_type")) {
                msgType = cgiResult.getInt("msg_type");
            }
            if (!cgiResult.isNull("times")) {
                push = cgiResult.getString("times");
            } else {
                push = "";
            }
            if (!cgiResult.isNull("title")) {
                title = cgiResult.getString("title");
                msgTitle = title;
            }
            if (!cgiResult.isNull("description")) {
                title = cgiResult.getString("description");
                msgText = title;
            }
            if (!cgiResult.isNull("mac")) {
                title = cgiResult.getString("mac");
                pushedDeviceMac = title;
            }
            // Payloads carrying media are dropped here with result still false, before any device
            // lookup or storage.
            if (!cgiResult.isNull("media")) {
                return result;
            }
            LogUtil.info("CommonUtils", "push message msgId-->" + pushMsgId + "  cloudPushDate-->" + pushTime + "  timesIPC-->" + push + "=====" + msgText);
            LogUtil.info("CommonUtils", "当前设备的记录个数-->" + AppState.cameraList.size());
            boolean isDeviceInList;
            if (AppState.cameraList != null) {
                // With an empty camera list the broadcast and notification still go out, but
                // isDeviceInList is false, so nothing is stored.
                if (AppState.cameraList.size() == 0) {
                    Intent broadIntent = new Intent();
                    broadIntent.setAction("com.zendevo.cloudipc.action_warning_msg_received");
                    broadIntent.putExtra(AppConstants.pushCurrentMacKey, pushedDeviceMac);
                    context.sendBroadcast(broadIntent);
                    showPushNotification(context, isCloudChecked);
                    isDeviceInList = false;
                } else {
                    Iterator iterator = AppState.cameraList.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            if (((Camera) iterator.next()).getMac().equals(pushedDeviceMac)) {
                                isDeviceInList = true;
                                break;
                            }
                        } else {
                            isDeviceInList = false;
                            break;
                        }
                    }
                }
            } else {
                isDeviceInList = false;
            }
            // Only devices present in AppState.cameraList get their messages persisted; the
            // finally block still closes dbHelper on this early return.
            if (!isDeviceInList) {
                return result;
            }
            SharedPreferences set = context.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
            // The highest msgId seen is stored per session key plus device MAC; 0 means nothing
            // has been recorded yet for that pair.
            long pushMIDSland = set.getLong(UserSession.getInstance().getSessionKey() + pushedDeviceMac, 0L);
            // Dropping the dashes from a yyyy-MM-dd HH:mm:ss time leaves yyyyMMdd in the first
            // eight characters, which is compared with TimeUtils.getTodayDate(). So a first-ever,
            // non-cloud message from another day is ignored.
            if (pushMIDSland == 0 && !(pushTime.replace("-", "")).subSequence(0, 8).equals(TimeUtils.getTodayDate()) && !isCloudChecked) {
                result = false;
            } else {
                // The stored msgId only ever grows. A non-numeric msgId (possible in the string
                // path) makes Long.parseLong throw, and the catch turns the whole call into false.
                if (!TextUtils.isEmpty(pushMsgId) && pushMIDSland < Long.parseLong(pushMsgId)) {
                    set.edit().putLong(UserSession.getInstance().getSessionKey() + pushedDeviceMac, Long.parseLong(pushMsgId)).commit();
                }
                if (dbHelper == null) {
                    dbHelper = CloudDbHelper.getInstance(context);
                }
                // 0位系统消息 其余为警告消息
                if (msgType == 0) {
                    ContentValues initialValues = new ContentValues();
                    // The MAC and session key are stored encrypted through CodeCipher, so queries
                    // on these columns must encrypt the same way.
                    initialValues.put("mac", CodeCipher.encrypt(context, pushedDeviceMac));
                    initialValues.put("title", msgTitle);
                    initialValues.put("message", msgText);
                    initialValues.put("date", pushTime);
                    initialValues.put("times", push);
                    initialValues.put("usertag", CodeCipher.encrypt(context, UserSession.getInstance().getSessionKey()));
                    // System messages are stored without type or msgId and trigger no broadcast or
                    // notification.
                    result = dbHelper.insertRow("tab_systemmsg", initialValues);
                    LogUtil.info("CommonUtils", "insert system msg isSucc? " + result);
                } else {
                    ContentValues initialValues =new ContentValues();
                    initialValues.put("type", Integer.valueOf(msgType));
                    initialValues.put("mac", CodeCipher.encrypt(context, pushedDeviceMac));
                    initialValues.put("title", msgTitle);
                    initialValues.put("message", msgText);
                    initialValues.put("date", pushTime);
                    initialValues.put("times", push);
                    initialValues.put("msgId", pushMsgId);
                    initialValues.put("usertag", CodeCipher.encrypt(context, UserSession.getInstance().getSessionKey()));
                    // Alarm messages go through insertUniqueAlarmMessage with the times value and
                    // MAC, and only a successful insert leads to the broadcast and notification
                    // below.
                    result = dbHelper.insertUniqueAlarmMessage(context,"tab_alarmmsg", initialValues, push, pushedDeviceMac);
                    LogUtil.debug("CommonUtils", "insert warning msg isSucc? = " + result);
                    if (result) {
                        Intent broadIntent = new Intent();
                        broadIntent.setAction("com.zendevo.cloudipc.action_warning_msg_received");
                        broadIntent.putExtra(AppConstants.pushCurrentMacKey, pushedDeviceMac);
                        context.sendBroadcast(broadIntent);
                        showPushNotification(context, isCloudChecked);
                    }
                }
            }
        } catch (Exception e2) {
            LogUtil.info("CommonUtils", "parsePushMessage Exception");
            e2.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    @SuppressLint("InlinedApi")
    private static void showPushNotification(Context context, boolean isCloudChecked) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        LogUtil.info("CommonUtils", "push message!!!!!!!!!!");
        if (AppState.cameraList == null) {
            if (AppState.threadPool != null) {
                AppState.threadPool.execute(new QueryDeviceFromCloudRunnable(context, handler));
            }
            return;
        }
        startPushActivity(true, isCloudChecked);
    }

    @TargetApi(11)
    static void startPushActivity(boolean isRtOrMsgActivity, boolean isCloudChecked) {
        if (AppState.cameraList != null) {
            Iterator iterator = AppState.cameraList.iterator();
            Camera cameraInfo;
            while (true) {
                if (iterator.hasNext()) {
                    cameraInfo = (Camera) iterator.next();
                    if (cameraInfo.getMac().equals(pushedDeviceMac)) {
                        AppConstants.isPushCamera = true;
                        AppConstants.isCurrentCamera = false;
                        AppState.selectedCameraInfo = cameraInfo;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        Intent intent = new Intent();
        // No camera is selected at all: the intent opens the message screen in a fresh task
        // (NEW_TASK with CLEAR_TASK).
        if (AppState.selectedCameraInfo == null) {
            AppConstants.openedByPushAction = true;
            intent.setAction("com.ipcviewer.video.action.GOTO_MESSAGE_ACTIVITY");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppConstants.pushActionUsed = true;
        } else {
            // Reads the class name of the top activity in the most recent task; this code assumes
            // getRunningTasks(1) returns at least one entry.
            String name = ((ActivityManager) AppState.appContext.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1).get(0).topActivity.getClassName();
            // An empty top activity name, or a caller passing false, sends the user to the main
            // screen in a fresh task.
            if (TextUtils.isEmpty(name) || !isRtOrMsgActivity) {
                AppConstants.openedByPushAction = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction("com.ipcviewer.video.action.GOTO_MAIN_ACTIVITY");
                AppConstants.pushActionUsed = true;
            } else {
                // The explicit MessageActivity intent without task flags is used only while
                // pushActionUsed is false. Every other branch sets pushActionUsed to true and
                // nothing here resets it, so later pushes open the message screen through the
                // clearing action.
                if (!AppConstants.pushActionUsed) {
                    AppConstants.openedByPushAction = false;
                    intent.setClass(AppState.appContext, MessageActivity.class);
                } else {
                    AppConstants.openedByPushAction = true;
                    intent.setAction("com.ipcviewer.video.action.GOTO_MESSAGE_ACTIVITY");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppConstants.pushActionUsed = true;
                }
            }
        }
        intent.putExtra("tabSelection", "MyCamera");
        showNotification(AppState.appContext, intent, isCloudChecked);
    }

    /**
     * The first call always posts. After that, pushes that are not cloud-checked return early, so
     * only cloud-checked ones post again. Each notification uses id 0 and so replaces the previous
     * one; DEFAULT_ALL applies the default sound, vibration and lights.
     */
    private static void showNotification(Context context, Intent intent, boolean isCloudChecked) {
        String msg;
        if (!isCloudChecked && showNotification) {
            showNotification = true;
            return;
        }
        showNotification = true;
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        notificationBuilder.setTicker(msgTitle);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(msgTitle);
        notificationBuilder.setContentText(msgText);
        Notification notification = notificationBuilder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        notificationManager.notify(0, notification);
        msg = "send notification succ , msgTitle = " + msgTitle + " ,  msgText = " + msgText;
        LogUtil.info("CommonUtils", msg);
    }

    public static String[] parseHostAndPort(String host, boolean excludeSchema) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            boolean isHttps = true;
            // 域名
            String domain;
            if (host.contains("https://")) {
                domain = host.substring(host.indexOf("https://") + 8);
            } else {
                domain = host;
            }
            if (domain.contains("http://")) {
                isHttps = false;
                domain = domain.substring(domain.indexOf("http://") + 7);
            }
            if (domain.contains(":")) {
                // split(":") gives one element per colon-separated piece, so an address with more
                // than one colon yields more than two elements.
                String[] hsAndPT = domain.split(":");
                if (!excludeSchema) {
                    if (isHttps) {
                        hsAndPT[0] = "https://" + hsAndPT[0];
                    } else {
                        hsAndPT[0] = "http://" + hsAndPT[0];
                    }
                }
                return hsAndPT;
            }
            if (excludeSchema) {
                if (isHttps) {
                    return new String[] {
                            domain, ApiUrls.httpsPort + ""
                    };
                }
                return new String[] {
                        domain, ApiUrls.httpPort + ""
                };
            }
            if (isHttps) {
                StringBuilder stringBuilder;
                stringBuilder = new StringBuilder("https://");
                stringBuilder.append(domain);
                return new String[] {
                        stringBuilder.toString(), ApiUrls.httpsPort + ""
                };
            }
            return new String[] {
                    "http://" + domain, ApiUrls.httpPort + ""
            };
        } catch (Exception e) {
            LogUtil.error("CommonUtils", "methodName:parseHostAndPort\r\n" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null domain changes nothing. CN selects "CHS", and every other domain "ENU"; both take the
     * cloud server's URL. Only the URL is persisted.
     */
    public static void setLanguage(Context context, DomainSuffix domain) {
        if (domain != null) {
            Editor editor = context.getSharedPreferences("cloudipc", Context.MODE_PRIVATE).edit();
            if (domain == DomainSuffix.CN) {
                AppState.serverHost = ApiUrls.server();
                AppState.languageCode = "CHS";
            } else {
                AppState.serverHost = ApiUrls.server();
                AppState.languageCode = "ENU";
            }
            editor.putString(PrefKeys.cloudServerUrlKey, AppState.serverHost);
            editor.commit();
        }
    }

    /**
     * A null context is ignored; otherwise an implicit broadcast with the update-push-service
     * action is sent.
     */
    public static void sendUpdatePushBroadcast(Context context) {
        if (context != null) {
            LogUtil.info("CommonUtils", "sendUpdatePushMsg ,action = com.zendevo.cloudipc.updatepushservice");
            Intent intent = new Intent();
            intent.setAction("com.zendevo.cloudipc.updatepushservice");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Runs StopPushTask on AppState.threadPool, so the stop happens off the caller's thread;
     * threadPool must be non-null.
     */
    public static void stopPushService() {
        AppState.threadPool.execute(new StopPushTask());
    }

    /**
     * Compares fully qualified class names against every running service the system reports;
     * Integer.MAX_VALUE asks for no limit on the list size.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> infos = manager.getRunningServices(Integer.MAX_VALUE);
        Iterator<RunningServiceInfo> iterator = infos.iterator();
        while (true) {
            if (iterator.hasNext()) {
                if (iterator.next().service.getClassName().equals(serviceName)) {
                    return true;
                }
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * Looks for the process named after the package and requires exactly IMPORTANCE_FOREGROUND; a
     * missing process list or no matching process returns false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            Iterator<RunningAppProcessInfo> iterator = appProcesses.iterator();
            RunningAppProcessInfo appProcess;
            while (true) {
                if (iterator.hasNext()) {
                    appProcess = iterator.next();
                    // 包含当前进程名
                    if (appProcess.processName.equals(context.getPackageName())) {
                        break;
                    }
                } else {
                    return false;
                }
            }
            LogUtil.info("CommonUtils", "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
            if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                LogUtil.info("CommonUtils", "处于后台" + appProcess.processName);
                // 处于后台
                return false;
            }
            LogUtil.info("CommonUtils", "处于前台" + appProcess.processName);
            return true;
        }
        return false;
    }

    /**
     * If the service is not running, this call only starts it; PushService.Start is reached only
     * on a later call that finds it running. In the running case, each missing precondition stops
     * the service: remember-me off, an empty session key, no push-capable cameras, or an
     * unparsable host or port.
     */
    public static void checkPushService(Context context) {
        String pushServicePackageName = PushService.class.getPackage().getName();
        String pushServiceClassName = PushService.class.getSimpleName();
        String pushServiceFullName = pushServicePackageName + "." + pushServiceClassName;
        // 推送服务是否在运行
        if (!isServiceRunning(context, pushServiceFullName)) {
            LogUtil.info("CommonUtils", pushServiceFullName + "没有运行");
            context.startService(new Intent(context, PushService.class));
        } else {
            LogUtil.info("CommonUtils", pushServiceFullName + "正在运行");
            if (UserSession.getInstance().isRememberMe()) {
                if (TextUtils.isEmpty(UserSession.getInstance().getSessionKey())) {
                    stopPushService();
                    LogUtil.info("CommonUtils", "Global.userTag is null , stop service");
                } else {
                    LogUtil.info("CommonUtils","Global.userTag = " + UserSession.getInstance().getSessionKey());
                    if (AppState.pushSupported) {
                        LogUtil.info("CommonUtils", "hasCameraSupportPush = " + AppState.pushSupported);
                        // excludeSchema is true because PushService.Start receives a bare host
                        // name plus a separate integer port.
                        String[] hostAndPort = parseHostAndPort(AppState.serverHost, true);
                        if (hostAndPort == null || hostAndPort.length <= 0) {
                            stopPushService();
                            LogUtil.info("CommonUtils", "hostAndPort parse error , stopPushService  ===== hostAndPort= " + hostAndPort);
                            return;
                        }
                        StringBuilder hostport = new StringBuilder();
                        for (String h : hostAndPort) {
                            hostport.append(h);
                            hostport.append(":");
                        }
                        LogUtil.info("CommonUtils", " hostport = " + hostport.toString());
                        try {
                            int port = Integer.parseInt(hostAndPort[1]);
                            LogUtil.info("CommonUtils", " hostport[0] = " + hostAndPort[0]);
                            LogUtil.info("CommonUtils", " port = " + port);
                            // States 1 and 2 are left alone; going by the log text, 1 means
                            // started and 2 means starting. Any other value calls Start with the
                            // device id and session key.
                            int pushServiceCurrentState = PushService.GetCurrentState();
                            if (pushServiceCurrentState != 1
                                    && pushServiceCurrentState != 2) {
                                LogUtil.info("CommonUtils", "push service not start,run PushService.Start(), \r\npushServiceCurrentState = " + pushServiceCurrentState + "\r\nPUSH_HOST = " + hostAndPort[0] + "\r\nPUSH_PORT = " + port + "\r\nGlobal.deviceUnique = " + AppState.deviceUniqueId + "\r\nGlobal.cloudPlatformDomainName = " + AppState.serverHost);
                                int startPushService = PushService.Start(hostAndPort[0], port, AppState.deviceUniqueId, UserSession.getInstance().getSessionKey());
                                LogUtil.info("CommonUtils", "startPush : " + startPushService + ",currThreadID = " + Thread.currentThread());
                                return;
                            } else {
                                String pushServiceCurrentStateStr = " push service is starting  , pushServiceCurrentState = " + pushServiceCurrentState;
                                if (pushServiceCurrentState == 1) {
                                    pushServiceCurrentStateStr = " push service has start  , pushServiceCurrentState = " + pushServiceCurrentState;
                                }
                                LogUtil.info("CommonUtils", pushServiceCurrentStateStr);
                                return;
                            }
                        } catch (Exception e) {
                            stopPushService();
                            LogUtil.error("CommonUtils","parse port exception , port = " + hostAndPort[1] + "\r\n" + e.getMessage());
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        stopPushService();
                        LogUtil.info("CommonUtils", "no cameras support push , stop service");
                    }
                }
            } else {
                stopPushService();
                LogUtil.info("CommonUtils", "user is not Login ,stop service");
            }
        }
    }

    /**
     * Builds a WifiSetting and sends it to the device through FosSdkJNI; the return code goes to
     * AppState.mainHandler as msg.what, with 10167 in arg1 and the setting in obj. encryptType
     * must be non-null, and for WEP so must password, since both are dereferenced.
     */
    public static void configureWifi(int uid, String wifiName, String encryptType, String password) {
        WifiSetting wifiSetting = new WifiSetting();
        String encryptMode = encryptType.toUpperCase(Locale.US);
        try {
            // The SSID is URL-encoded as GB2312; if that charset is unsupported the raw name is
            // used.
            wifiSetting.ssid = URLEncoder.encode(wifiName, "GB2312");
        } catch (UnsupportedEncodingException e) {
            wifiSetting.ssid = wifiName;
            e.printStackTrace();
        }

        // All WEP key fields are reset first, so only the WEP branch leaves key1 filled in.
        wifiSetting.encryptType = 0;
        wifiSetting.authMode = 0;
        wifiSetting.keyFormat = 0;
        wifiSetting.defaultKey = 0;
        wifiSetting.key1 = "";
        wifiSetting.key2 = "";
        wifiSetting.key3 = "";
        wifiSetting.key4 = "";
        wifiSetting.key1Len = 0;
        wifiSetting.key2Len = 0;
        wifiSetting.key3Len = 0;
        wifiSetting.key4Len = 0;

        // WEP is checked first, so a type naming both WEP and WPA maps to 1. For the WPA cases,
        // "WPA" is searched after removing "WPA2". For example, "WPA-PSK/WPA2-PSK" still contains
        // WPA after the removal, so it maps to 4. "WPA2PSK" leaves only "PSK", so it maps to 3.
        // Plain "WPA-PSK" maps to 2, and anything else maps to 0.
        if (encryptMode.contains("WEP")) {
            wifiSetting.encryptType = 1;
            wifiSetting.authMode = 2;
            wifiSetting.keyFormat = 1;
            wifiSetting.defaultKey = 1;
            wifiSetting.key1 = password;
            wifiSetting.key1Len = password.length();
        } else if (encryptMode.contains("WPA") && !encryptMode.contains("WPA2")) {
            wifiSetting.encryptType = 2;
        } else if (!encryptMode.replace("WPA2", "").contains("WPA") && encryptMode.contains("WPA2")) {
            wifiSetting.encryptType = 3;
        } else if (encryptMode.replace("WPA2", "").contains("WPA") && encryptMode.contains("WPA2")) {
            wifiSetting.encryptType = 4;
        } else {
            wifiSetting.encryptType = 0;
        }

        // psk is set to the password for every type, including WEP and 0.
        wifiSetting.psk = password;

        int ret = FosSdkJNI.SetWifiSetting(uid, 1500, wifiSetting);
        LogUtil.debug("CommonUtils", "set wifi result state-->" + ret);

        sendHandlerMessage(ret, 10167, wifiSetting);
    }

    /**
     * wifiType 1 or 2 means Wi-Fi. wifiType 3 also counts, but only on Amba chips as decided by
     * getChipType. Missing camera or product info gives false.
     */
    public static boolean hasWifi(Camera cameraInfo) {
        if (cameraInfo != null) {
            ProductAllInfo allInfo = cameraInfo.getProductInfo();
            if (allInfo != null) {
                int wifiType = allInfo.wifiType;
                boolean hasWifi = wifiType == 1 || wifiType == 2;
                if (getChipType(cameraInfo.getProductInfo()) == ChipType.Amba && wifiType == 3) {
                    hasWifi = true;
                }
                LogUtil.info("CommonUtils", cameraInfo.getCameraName() + " wifiType = " + wifiType);
                return hasWifi;
            }
        }
        return false;
    }

    /**
     * True when reserve[0] is at least 4; for a non-negative value that means some bit from bit 2
     * upward is set.
     */
    public static boolean isReserve0Enabled(Camera cameraInfo) {
        if (cameraInfo != null) {
            ProductAllInfo allInfo = cameraInfo.getProductInfo();
            if (allInfo != null && allInfo.reserve != null) {
                return allInfo.reserve[0] >= 4;
            }
        }
        return false;
    }

    /**
     * True when reserve[2] is odd, i.e. its lowest bit is set; negative odd values also count
     * because % keeps the sign and gives -1, not 0.
     */
    public static boolean hasReserve3Flag(Camera cameraInfo) {
        if (cameraInfo != null) {
            if (cameraInfo.getProductInfo() != null) {
                if (cameraInfo.getProductInfo().reserve != null) {
                    boolean result = cameraInfo.getProductInfo().reserve[2] % 2 != 0;
                    LogUtil.info("CommonUtils", cameraInfo.getCameraName() + " reserve3 = " + cameraInfo.getProductInfo().reserve[2]);
                    return result;
                }
            }
        }
        return false;
    }

    /**
     * Pan-tilt cameras count as having RS485 whatever rs485Flag says.
     */
    public static boolean hasRs485(Camera cameraInfo) {
        if (cameraInfo != null) {
            if (hasPanTilt(cameraInfo)) {
                return true;
            }
            if (cameraInfo.getProductInfo() != null){
                return cameraInfo.getProductInfo().rs485Flag == 1;
            }
        }
        return false;
    }

    public static boolean hasPanTilt(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null) {
            return cameraInfo.getProductInfo().ptFlag == 1;
        }
        return false;
    }

    public static boolean hasAudio(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null) {
            return cameraInfo.getProductInfo().audioFlag == 1;
        }
        return false;
    }

    public static boolean hasTalk(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null) {
            return cameraInfo.getProductInfo().talkFlag == 1;
        }
        return false;
    }

    public static boolean hasZoom(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null) {
            boolean result = cameraInfo.getProductInfo().zoomFlag == 1;
            if (result) {
                LogUtil.debug("CommonUtils", "zoomFlag:  " + cameraInfo.getProductInfo().zoomFlag);
            }
            return result;
        }
        return false;
    }

    /**
     * cameraInfo must be non-null; only a null product info is handled, by getChipType returning
     * Unknow.
     */
    public static boolean isAmba(Camera cameraInfo) {
        ChipType chipType = getChipType(cameraInfo.getProductInfo());
        if (chipType == ChipType.Amba) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the lowest bit of reserveFlag[1] in the same odd-value way as hasReserve3Flag.
     */
    public static boolean hasReserveFlag(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null && cameraInfo.getProductInfo().reserveFlag != null) {
            return cameraInfo.getProductInfo().reserveFlag[1] % 2 != 0;
        }
        return false;
    }

    /**
     * Reads bits 4 and 5 of reserve[3]. Example: 0x30 sets both and returns Camera.maxLengthLarge;
     * 0x10 returns maxLengthSmall; 0x20 returns maxLengthMedium. Neither bit set, or missing info,
     * returns -1.
     */
    public static int getAlarmMode(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null && cameraInfo.getProductInfo().reserve != null) {
            int bit3 = cameraInfo.getProductInfo().reserve[3];
            int isAlarmFlag = getBit(bit3, 4);
            int isMsgFlag = getBit(bit3, 5);
            if (isAlarmFlag == 1 && isMsgFlag == 1) {
                return Camera.maxLengthLarge;
            }
            if (isAlarmFlag == 1) {
                return Camera.maxLengthSmall;
            }
            if (isMsgFlag == 1) {
                return Camera.maxLengthMedium;
            }
        }
        return -1;
    }

    /**
     * Missing camera, product or reserve data counts as clear and returns true. Example:
     * reserve[2] = 0x20 has bit 5 set and returns false.
     */
    public static boolean isReserve2Bit5Clear(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null && cameraInfo.getProductInfo().reserve != null) {
            return getBit(cameraInfo.getProductInfo().reserve[2], 5) == 0;
        }
        return true;
    }

    /**
     * Returns bit 4 of reserve[0] as 0 or 1, and 0 when the data is missing.
     */
    public static int getReserve0Field(Camera cameraInfo) {
        if (cameraInfo != null && cameraInfo.getProductInfo() != null && cameraInfo.getProductInfo().reserve != null) {
           return getBit(cameraInfo.getProductInfo().reserve[0], 4);
        }
        return 0;
    }

    public static boolean hasSpecialSensor(Camera cameraInfo) {
        boolean hasSpecialSensor = false;
        if (cameraInfo != null && cameraInfo.getProductInfo() != null) {
            // Sensor types 8, 9, 10, 12, 15, 16 and 17 fall through to true; any other value
            // leaves false.
            switch (cameraInfo.getProductInfo().sensorType) {
            case 8:
            case 9:
            case 10:
            case 12:
            case 15:
            case 16:
            case 17:
                hasSpecialSensor = true;
            }

        }
        return hasSpecialSensor;
    }

    /**
     * Uses the cached auth info first and falls back to CgiCommands.fetchPushConfig. The fetched
     * pair is only tested, not stored on the camera, so a later call fetches again. cameraInfo
     * must be non-null.
     */
    public static boolean hasDeviceConfig(Camera cameraInfo) {
        FlagPair pair = cameraInfo.getAuthInfo();
        if (pair == null) {
          pair = CgiCommands.fetchPushConfig(cameraInfo);
        }
        return pair != null;
    }

    /**
     * True when bit 6 (0x40) of reserve[3] or bit 0 of reserve[2] is set; missing data gives
     * false.
     */
    public static boolean hasReserveBits(Camera cameraInfo) {
        return cameraInfo != null && cameraInfo.getProductInfo() != null && cameraInfo.getProductInfo().reserve != null
                && ((cameraInfo.getProductInfo().reserve[3] & 0x40) == 0x40 || (cameraInfo.getProductInfo().reserve[2] & 0x1) == 0x1);
    }

    /**
     * Maps the model number to a chip family by range. [1,4000) and [6000,20000) are Hisi, while
     * [4000,6000) and [20000,30000) are Amba. Zero, negatives and 30000 or more are Unknow.
     * Example: model 5000 is Amba, model 6000 is Hisi.
     */
    public static ChipType getChipType(ProductAllInfo productInfo) {
        if (productInfo == null) {
            return ChipType.Unknow;
        }
        int type = productInfo.model;
        if (type >= 1 && type < 4000) {
            return ChipType.Hisi;
        } else if (type >= 6000 && type < 20000) {
            return ChipType.Hisi;
        } else if (type >= 4000 && type < 6000) {
            return ChipType.Amba;
        } else if (type >= 20000 && type < 30000) {
            return ChipType.Amba;
        }
        return ChipType.Unknow;
    }

    /**
     * Returns the bit at the given position as 0 or 1. Example: getBit(0x30, 4) is (48 & 16) >> 4
     * = 1. For bit 31 of a negative value the arithmetic shift gives -1 instead.
     */
    public static int getBit(int reserve, int bit) {
        return (reserve & (1 << bit)) >> bit;
    }

    /**
     * Both flags start at -1 so that missing product info reads as neither enabled.
     */
    public static boolean hasHumidityOrTemperature(Camera cameraInfo) {
        int isEnableHumidityDetect = -1;
        int isEnableTemperatureDetect = -1;
        if (cameraInfo != null && cameraInfo.getProductInfo() != null) {
            isEnableHumidityDetect = cameraInfo.getProductInfo().isEnableHumidityDetect;
            isEnableTemperatureDetect = cameraInfo.getProductInfo().isEnableTemperatureDetect;
        }
        return isEnableHumidityDetect == 1 || isEnableTemperatureDetect == 1;
    }

    /**
     * The callback's result code travels in what and the request id in arg1, so handlers on
     * AppState.mainHandler switch on arg1 to find which call finished.
     */
    public static void sendHandlerMessage(int what, int msgId, Object object) {
        Message msg = Message.obtain();
        msg.what = what;
        if (object != null) {
            msg.obj = object;
        }
        msg.arg1 = msgId;
        AppState.mainHandler.sendMessage(msg);
    }

    /**
     * This and the five methods below hand a task to AppState.threadPool and ignore the returned
     * Future. The Current* variants take no camera; the Camera* variants bind the given one.
     */
    public static void submitRefreshTask() {
        AppState.threadPool.submit(new CurrentDevStateTask());
    }

    public static void submitCameraDevStateTask(Camera cameraInfo) {
        AppState.threadPool.submit(new CameraDevStateTask(cameraInfo));
    }

    public static void submitCurrentDevInfoTask() {
        AppState.threadPool.submit(new CurrentDevInfoTask());
    }

    public static void submitCameraDevInfoTask(Camera cameraInfo) {
        AppState.threadPool.submit(new CameraDevInfoTask(cameraInfo));
    }

    public static void submitCurrentProductInfoTask() {
        AppState.threadPool.submit(new CurrentProductInfoTask());
    }

    public static void submitCameraProductInfoTask(Camera cameraInfo) {
        AppState.threadPool.submit(new CameraProductInfoTask(cameraInfo));
    }
    
    /**
     * Logs every camera out, each on a thread of its own.
     */
    public static void logoutCameras() {
    	if(AppState.cameraList != null) {
    		for (Camera camera : AppState.cameraList) {
    			new Thread(new LogoutRunnable(camera)).start();
    		}
    	}
    }

    /**
     * peekDecorView returns null before the window's decor exists, in which case there is no
     * window token and nothing is hidden.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs a LAN discovery into a fixed 50-slot array and returns the first node whose UID matches
     * and whose IP is usable, or null. foundNo is a distinct boxed Integer, not a cached one,
     * passed to the native call and then read as the number of filled slots; at -1 the loop does
     * not run.
     */
    public static FosDiscovery_Node discoverNode(String uid) {
        String lowercaseUid = uid.toLowerCase(Locale.US);
        FosDiscovery_Node[] forms = new FosDiscovery_Node[50];
        Integer foundNo = new Integer(-1);
        FosSdkJNI.Discovery2(forms, forms.length, foundNo, 500);
        LogUtil.info("CommonUtils", "FosSdkJNI.Discovery2:搜索到的ipc数为：" + foundNo);
        if (forms != null && foundNo <= forms.length) {
            String fixedUid = lowercaseUid;
            // A 24-character UID is cut to its first 20 characters. So a node matches either on
            // the exact lowercase UID or on these shortened forms: a 24-character UID and a
            // 20-character one with the same first 20 characters are the same device.
            if (lowercaseUid.length() == 24) {
                fixedUid = lowercaseUid.substring(0, 20);
            }
            for (int i = 0; i < foundNo; i++) {
                FosDiscovery_Node node = forms[i];
                String currUid = node.uid.toLowerCase(Locale.US);
                String currFixedUid = currUid;
                if (currFixedUid.length() == 24) {
                    currFixedUid = currUid.substring(0, 20);
                }
                if (currUid.equals(lowercaseUid) || currFixedUid.equals(fixedUid)) {
                    if (!node.ip.equals("0.0.0.0") && !node.ip.equals("192.168.233.233")) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Requires an active network that is both connected and in state CONNECTED; any exception,
     * such as a missing permission, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The UID is compared exactly, case-sensitively, against each camera's getMac(); an empty UID
     * or empty list returns null without searching.
     */
    public static Camera findCameraByUid(String cameraUid) {
        if (AppState.cameraList != null && AppState.cameraList.size() > 0) {
            if (!TextUtils.isEmpty(cameraUid)) {
                for (Camera cameraInfo : AppState.cameraList) {
                    if (cameraInfo.getMac().equals(cameraUid)) {
                        return cameraInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Expects seven per-day schedule values; indexes 0 to 6 are read, so a shorter array throws.
     * Only when every non-zero day holds the same value is that value expanded by
     * TimeUtils.toTimeList. Example: {0,5,5,0,0,0,0} yields toTimeList(5), while {1,2,0,0,0,0,0}
     * yields null. An all-zero week keeps end at 0 and yields toTimeList(0).
     */
    public static ArrayList getTimeRanges(long[] days) {
        if (days != null) {
            ArrayList results = new ArrayList();
            long start = 0;
            for (int j = 0; j < 7; j++) {
                if (days[j] != 0) {
                    start = days[j];
                    break;
                }
            }
            long end = 0;
            boolean isSame = true;
            if (start != 0) {
                for (int k = 0; k < 7; k++) {
                    if (days[k] != 0) {
                        if (start != days[k]) {
                            isSame = false;
                            break;
                        }
                        end = start;
                    }
                }
            }
            if (isSame) {
                return TimeUtils.toTimeList(end);
            }
        }
        return null;
    }

    /**
     * Joins the list as start~end pairs. With two entries you get "a~b". With more than two, the
     * second pair is read from indexes 2 and 3, so such a list needs at least four entries. A null
     * or shorter list gives "".
     */
    public static String formatTimeRanges(long[] days) {
        String results = "";
        ArrayList data = getTimeRanges(days);
        if (data != null) {
            if (data.size() >= 2) {
                results = (String) data.get(0) + "~" + (String) data.get(1);
                if (data.size() > 2) {
                    results = results + "  " + (String) data.get(2) + "~" + (String) data.get(3);
                }
            }
        }
        return results;
    }

    /**
     * Wraps around a seven-day week: 0 goes to 6, and any other i goes to i - 1.
     */
    public static int previousIndex(int i) {
        return i == 0 ? 6 : i - 1;
    }

    /**
     * Label i is included when the previous day's value is non-zero, wrapping, so days[6] controls
     * dy[0]. Each label is preceded by a space, so a non-empty result starts with one. days needs
     * seven entries for the wrap, and dy must be at least as long as days.
     */
    public static String joinLabels(long[] days, String[] dy) {
        String results = "";
        for (int i = 0; i < days.length; i++) {
            if (days[previousIndex(i)] != 0) {
                results = results + " " + dy[i];
            }
        }
        return results;
    }

    /**
     * Schedules StopDiscoveryTask once, 180000 ms after the call. After it fires, searchTimer
     * stays non-null, so later calls schedule nothing until cancelTimer clears it.
     */
    public static void scheduleTimer(Context context) {
        if (searchTimer == null) {
            searchTimer = new Timer();
            searchTimer.schedule(new StopDiscoveryTask(context), 180000L);
        }
    }

    /**
     * The context argument is not used; cancelling also drops the pending StopDiscoveryTask.
     */
    public static void cancelTimer(Context context) {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    /**
     * Returns a random UUID in its 36-character text form, or "" if generation throws.
     */
    public static String generateUuid() {
        String uuid = "";
        try {
            uuid = UUID.randomUUID().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Finishes every tracked add-flow activity, then empties the list so finished activities are
     * not kept or finished twice.
     */
    public static void finishAllActivities() {
        for (Activity activity : AppState.addFlowActivities) {
            activity.finish();
        }
        AppState.addFlowActivities.clear();
    }

    public static boolean hasSdCard(Camera cameraInfo) {
        if (cameraInfo != null) {
            ProductAllInfo productAllInfo = cameraInfo.getProductInfo();
            if (productAllInfo != null) {
                int sdCardFlag = productAllInfo.sdFlag;
                if (sdCardFlag == 1)
                    return true;
            } 
        }
        return false;
    }

    /**
     * Copies SD state, free space and total space from the device state into the camera even when
     * the card is not ready; the return value is true only for sdState 1.
     */
    public static boolean refreshSdState(Camera cameraInfo) {
        DevState state;
        if (cameraInfo != null && (state = cameraInfo.getDevState()) != null) {
            LogUtil.debug("CommonUtils", "devState.sdState-->" + state.sdState);
            LogUtil.debug("CommonUtils", "devState.sdFreeSpace-->" + state.sdFreeSpace);
            LogUtil.debug("CommonUtils", "devState.sdTotalSpace-->" + state.sdTotalSpace);
            cameraInfo.setSdState(state.sdState);
            cameraInfo.setSdFreeSpace(state.sdFreeSpace);
            cameraInfo.setSdTotalSpace(state.sdTotalSpace);
            if (state.sdState == 1)
                return true;
        }
        return false;
    }

    /**
     * Converts full-width text to ASCII. U+3000 (12288), the ideographic space, becomes a normal
     * space. The full-width forms U+FF01 to U+FF5E (65281 to 65374) are shifted down by 65248 into
     * ASCII 0x21 to 0x7E; for example, full-width A (65313) becomes 65, plain 'A'. All other
     * characters are left as they are.
     */
    public static String toHalfWidth(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {//半角/全角
                chars[i] = 0x20;
            } else if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] -= 65248;
            }
        }
        return new String(chars);
    }

    /**
     * 是否是12小时制
     */
    public static boolean isTwelveHourFormat() {
        return !DateFormat.is24HourFormat(GlobalApp.getInstance());
    }

    /**
     * Same pattern as finishAllActivities, applied to AppState.activityStack.
     */
    public static void finishRecentActivities() {
        for (Activity activity : AppState.activityStack) {
            activity.finish();
        }
        AppState.activityStack.clear();
    }
}

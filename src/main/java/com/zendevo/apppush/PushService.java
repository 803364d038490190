/*
 * Keeps a long-lived push service running. It loads the native push libraries and calls Init with
 * an empty operator ID, no video push, and a "versionName_versionCode" string. It then asks
 * CommonUtils to check the push connection and schedules a 15-minute repeating wake-up alarm. The
 * service is sticky and restarts itself from onDestroy, so it tries to stay alive. The native side
 * delivers pushes through the static onMessage, which hands them to CommonUtils using the app
 * context in AppState.
 */
package com.zendevo.apppush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.MainActivity;
import com.ipc.ipcamera.thom.R;

public class PushService extends Service {

    private static final String TAG = "PushService";

    private IntentFilter filter;

    protected int bindZendevoPushServerResult = -1;

    /** 未启动的状态 */
    public static final int STATE_STOP = 0;
    /** 已启动的状态 */
    public static final int STATE_START = 1;
    /** 正在启动的状态 */
    public static final int STATE_STARTING = 2;
    /** 正在停止的状态 */
    public static final int STATE_STOPING = 3;
    
    /** 消息类型 0：系统消息 */
    public final static int MSG_TYPE_SYS = 0;
    /** 消息类型 1：报警消息 */
    public final static int MSG_TYPE_ALARM = 1;


    /**
     * 从推送端收到消息内容
     * @param message 消息内容
     */
    public static void onMessage(String message) {
        LogUtil.error(TAG, "onMessage start  , Global.appContext = " + AppState.appContext
                + "  ,  message =  " + message);
        // A message that arrives before AppState.appContext is set is only logged and then
        // dropped.
        if (null != AppState.appContext) {
            CommonUtils.parsePushMessage(AppState.appContext, message, true);
        }
    }

    static {
        // The libraries must load before any native method such as Init runs, which is why they
        // load in a static block.
        System.loadLibrary("Common");
        System.loadLibrary("AppPush");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug(TAG, "FosPush Service onCreate");

        // 初始化基本信息
        Init("", false, DeviceInfo.getVersionName(getApplicationContext()) + "_"
                + DeviceInfo.getVersionCode(getApplicationContext()));

        CommonUtils.checkPushService(this); // 检测是否需要启动推送服务
        startAlarmManager();

    }

    /**
     * 启动 定时任务管理器
     */
    private void startAlarmManager() {

        Intent intent = new Intent("com.zendevo.cloudipc.alarmManager");
        // Request code 0 with an identical intent yields the same PendingIntent each time. Because
        // of that, setRepeating below replaces any earlier alarm rather than stacking a second one
        // when onCreate runs again.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. The first fire is now, and then it repeats every 900000 ms,
        // which is 15 minutes.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 900000L, sender);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info(TAG, "PushService  onBind");
        // Binding is not supported; clients only start the service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info(TAG, "PushService  onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "PushService  onDestroy,  unregisterReceiver and start self;");
        if (null != AppState.pushReceiver) {
            try {
                unregisterReceiver(AppState.pushReceiver);
            } catch (Exception e) {
                LogUtil.logException(TAG, "onDestroy中，unregisterReceiver时异常", e);
            }
            // Cleared even if unregistering failed, so later code does not try to unregister the
            // same receiver again.
            AppState.pushReceiver = null;
        }
        // Restarts itself right away so that push handling continues after being destroyed.
        startService(new Intent(this, PushService.class));
        super.onDestroy();
    }

    /** Push Message 通知栏 */
    private static NotificationManager nm;
    /**
     * The notification objects are static and built lazily, so all calls share one manager, one
     * builder and one tap intent.
     */
    private static Notification notification;
    private static NotificationCompat.Builder notificationBuilder;
    private static PendingIntent pi_toMain;

    /**
     * 发送通知
     */
    private static void sendNotification(Context context, String title, String content) {
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (pi_toMain == null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("tabSelection", "MyCamera");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping opens MainActivity on the "MyCamera" tab. SINGLE_TOP reuses that activity if
            // it is already on top, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
            // matching PendingIntent.
            pi_toMain = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pi_toMain);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher));
        }
        // The reused builder keeps icons and the tap intent from the first call; only ticker,
        // time, title and text change here.
        notificationBuilder.setTicker(title);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notification = notificationBuilder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        // The fixed id 0 means each new notification replaces the previous one instead of adding
        // another.
        nm.notify(0, notification);
        notification = null;
    }

    /**
     * 初始化
     * @param operatorID 运营商ID
     * @param isVideoPush 是否为视频推送
     * @param appVersion 版本号
     */
    public native static int Init(String operatorID, boolean isVideoPush, String appVersion);

    /**
     * 连接推送服务器
     * @param pushServerAddr 推送服务地址
     * @param pushServerPort 推送服务端口号
     * @param clientID 客户端编号
     * @param account 手机账号
     */
    public native static int Start(String pushServerAddr, int pushServerPort, String clientID,
            String account);

    /**
     * 停止
     */
    public native static int Stop();

    /**
     * 获取连接状态
     */
    public native static int GetCurrentState();

}

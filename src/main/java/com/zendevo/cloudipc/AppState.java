package com.zendevo.cloudipc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.daltavia.sdk.HumidityAlarmConfig;
import com.daltavia.sdk.IOAlarmConfig;
import com.daltavia.sdk.MotionDetectConfig;
import com.daltavia.sdk.MotionDetectConfig1;
import com.daltavia.sdk.SMTPConfig;
import com.daltavia.sdk.TempAlarmConfig;
import com.zendevo.cloudipc.model.AppVersionInfo;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.CloudConfig;
import com.zendevo.cloudipc.model.MessageItem;
import com.zendevo.cloudipc.model.VideoParams;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state shared by the screens, tasks and services. Several names do not say what
 * they hold; the comments do.
 */
public final class AppState {

    /** The camera now opened in live view or settings. */
    public static Camera currentCameraInfo;
    /** Camera of the last push notification. */
    public static Camera selectedCameraInfo;

    /** Shared worker pool; it is never shut down. */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();

    /** Alarm configs of the current camera, cached by the alert screens. */
    public static DeviceConfig deviceConfig = new DeviceConfig();

    /** The user's cameras from the cloud. */
    public static ArrayList<Camera> cameraList = new ArrayList<Camera>();
    /** Cameras read from the database at the splash screen, so their connections can be reused. */
    public static ArrayList<Camera> eventList;
    /** The activities of the add-camera flow. */
    public static ArrayList<Activity> addFlowActivities = new ArrayList<Activity>();
    /** MainActivity registers itself here. */
    public static ArrayList<Activity> activityStack = new ArrayList<Activity>();
    /** System messages. */
    public static ArrayList<MessageItem> systemMessages = new ArrayList<MessageItem>();

    /** Screen width in px. */
    public static int screenWidth;
    /** Screen height in px. */
    public static int screenHeight;
    /** Width of MainActivity's container. */
    public static int containerWidth;
    /** Height of MainActivity's container. */
    public static int containerHeight;

    /** Handler of the screen in front; CommonUtils.sendHandlerMessage posts to it. */
    public static Handler mainHandler;
    public static SMTPConfig smtpConfig;
    /** Dropbox cloud config of the current camera. */
    public static CloudConfig cloudConfig;
    /** Root folder of the app's files, ending in '/'; set by GlobalApp. */
    public static String appFolder;
    /** Latest app version reported by the cloud. */
    public static AppVersionInfo latestAppVersion;
    /** Cloud server URL. */
    public static String serverHost;
    /** Last decoded video frame. */
    public static Bitmap snapshotBitmap;
    /** Debug logging switch. */
    public static boolean testMode;
    /** Hidden tap counter on the about screen. */
    public static int lastErrorCode;
    /** Some camera supports push. */
    public static boolean pushSupported;
    public static Context appContext;
    /** Install id handed to the push service; set by GlobalApp. */
    public static String deviceUniqueId;
    public static String languageCode;
    public static boolean wifiOnly;
    public static boolean helpUiOpen;
    public static boolean deleteHistoryFile;
    public static boolean wifiConnected;
    /** Last SDK handle created. */
    public static int selectedTab;
    public static BroadcastReceiver pushReceiver;
    public static Activity detailActivity;

    private AppState() {
    }

    public static final class DeviceConfig {
        public IOAlarmConfig ioAlarmConfig;
        /** Hisi chips. */
        public MotionDetectConfig motionDetectConfig;
        /** Amba chips. */
        public MotionDetectConfig1 motionDetectConfig1;
        public HumidityAlarmConfig humidityAlarmConfig;
        public TempAlarmConfig tempAlarmConfig;
        public VideoParams videoParams;
    }
}

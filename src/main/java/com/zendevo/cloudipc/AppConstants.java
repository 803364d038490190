package com.zendevo.cloudipc;

import com.zendevo.cloudipc.model.MediaItem;

/**
 * Keys shared between screens, services and GlobalApp, plus a few process-wide flags.
 */
public final class AppConstants {

    /** GlobalApp keys for the handler and the camera that EventMessageService polls. */
    public static final String eventMessageHandlerKey = "event_message_handler";
    public static final String eventMessageCameraHandlernoKey = "event_message_camera";
    /** GlobalApp key of the Dropbox auth code. */
    public static final String dropboxDatatokenKey = "dropbox_data_token";

    /** Intent extra keys. */
    public static final String calendarClickDateKey = "calendar_click_date";
    public static final String pushCurrentMacKey = "push_current_mac";
    public static final String addDeviceByLocalSearchKey = "add_device_by_local_search";

    /** Values of the "tagfragment" extra of AboutDetailFragmentActivity. */
    public static final String appSettingKey = "app_setting";
    public static final String faqKey = "faq";
    public static final String feedbackKey = "feedback";
    public static final String appUpdateKey = "app_update";

    /** The camera's built-in edge presets, named as the camera reports them. */
    public static final String topMostKey = "TopMost";
    public static final String bottomMostKey = "BottomMost";
    public static final String leftMostKey = "LeftMost";
    public static final String rightMostKey = "RightMost";

    public static final String valueOne = "1";
    public static final String valueTwo = "2";

    /** SMTP servers offered on the e-mail sender screen. */
    public static final String gmailSmtpHost = "smtp.gmail.com";
    public static final String liveSmtpHost = "smtp.live.com";
    public static final String yahooSmtpHost = "smtp.mail.yahoo.com";

    public static boolean pushEnabled;
    public static boolean openedByPushAction;
    public static boolean pushActionUsed;
    public static boolean isCurrentCamera;
    public static boolean isPushCamera;
    public static boolean flagE;
    public static boolean flagF;

    /** The alarm message whose picture MessagePicDetailActivity2 shows. */
    public static MediaItem currentDevice;

    private AppConstants() {
    }
}

/*
 * Screen that builds QR text from the Wi-Fi name, password and password type, then drives linking
 * and discovery. On each onResume it reads the intent extras, submits QRGenerateTask to the shared
 * pool, acquires a dim wake lock and adjusts brightness. QrDisplayTask then shows the bitmap and
 * calls playVoicePrompt, and when the prompt completes startEzLinkService launches EzLinkService
 * and DiscoveryTask. The running flag, guarded by lock, is shared with DiscoveryTask and
 * DiscoveryResultTask. onResume sets it and onPause clears it, and once it is false the background
 * steps stop or skip navigation.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavia.sdk.FosDiscovery_Node;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.ipc.ipcamera.thom.R;
import com.zxing.encoding.QRCodeEncoder;

/**
 * 扫码连接界面
 */
@SuppressLint("NewApi")
public class ScanGenerateQRActivity extends BaseActivity implements View.OnClickListener {

    ImageView qrImageView;
    private Button nextButton;
    private String pwdTypeStr;
    private TextView titleView;
    String wifiSsid;
    String wifiPwd;
    byte pwdType = -1;
    private ImageView radarView;
    private AnimationDrawable radarAnimation;
    String uidResult, qrContent;
    Bitmap qrBitmap;
    MediaPlayer soundPlayer;
    /**
     * Brightness to restore when discovery ends, or -1 when there is none; set by onResume.
     */
    int savedState = -1;
    /**
     * 0xb2 is 178, the level applied when the current brightness falls outside 0x66 to 0xe5, which
     * is 102 to 229.
     */
    private int defaultIndex = 0xb2;
    private int lowerBound = 0x66;
    private int upperBound = 0xe5;
    FosDiscovery_Node discoveredDevice;
    QRCodeEncoder qrEncoder;
    int qrSize;
    private final long timeoutMillis = 90 * 1000;
    /**
     * Read and written only inside synchronized(lock), because the background discovery steps
     * share it.
     */
    boolean running = true;
    Object lock = new Object();
    /**
     * Cleared by the back button and the back key, which makes startEzLinkService do nothing
     * afterwards.
     */
    private boolean active = true;
    /**
     * Set when the service and discovery start and never cleared, so each activity instance starts
     * them at most once.
     */
    private boolean started = false;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_generate_qr_activity);
        
        // Create pm
        AppState.addFlowActivities.add(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here, acquired in onResume and released in onPause, so it is held only while the
        // screen is in the foreground.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK,
                "My Lock");
    }

    private void initContent() {
        this.wifiSsid = getIntent().getStringExtra("wifi_ssid");
        this.wifiPwd = getIntent().getStringExtra("wifi_pwd");
        this.pwdTypeStr = getIntent().getStringExtra("pwdTypeStr");
        pwdType = getIntent().getByteExtra("pwdType", (byte) 0);
        this.uidResult = getIntent().getStringExtra("uid_result");
        this.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.navigate_title);
        titleView.setText(R.string.add_camera_wifi_config);
        this.findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        qrImageView = (ImageView) this.findViewById(R.id.iv_scan_generate_qr);
        nextButton = (Button) this.findViewById(R.id.btn_scan_generate_next);
        this.nextButton.setOnClickListener(new ScanStartClickListener(this));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        // Uses 7/8 of the shorter screen side as the QR size, in integer arithmetic; for example,
        // 1080 x 1920 gives 1080 * 7 / 8 = 945 px.
        int min = p.x;
        if (p.x < p.y) {
            min = p.x;
        } else {
            min = p.y;
        }
        min = min * 7 / 8;
        qrSize = min;
        // The type byte prints as a number; for example, SSID Home, password abc and type 2 give
        // <S>Home</S><P>abc</P><T>2</T>, and a null extra prints as null.
        this.qrContent = "<S>" + wifiSsid + "</S><P>" + wifiPwd + "</P><T>" + pwdType + "</T>";
        // generate and show QR code
        AppState.threadPool.submit(new QRGenerateTask(this));

        radarView = (ImageView) findViewById(R.id.iv_radar);
        this.radarAnimation = (AnimationDrawable) this.radarView.getDrawable();
        this.radarAnimation.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming lets the background steps proceed. The initContent call below runs on every
        // resume, so each return re-reads the extras and submits a new QR job.
        synchronized (lock) {
            running = true;
        }

        // initialize contents
        initContent();

        // Acquire the WakeLock
        wakeLock.acquire();

        // In automatic mode the level is simply set to 178 and savedState is left as it was. In
        // manual mode a level outside 102..229, such as 50, is saved and replaced with 178 so that
        // DiscoveryResultTask can restore 50 later. A level inside the range, such as 150, is
        // kept, and savedState becomes -1 so nothing is restored.
        if (ActivityUtils.getBrightnessMode(this) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            ActivityUtils.setBrightness(this, defaultIndex);
        } else {
            this.savedState = ActivityUtils.getBrightness(this);
            boolean between = this.savedState >= lowerBound && this.savedState <= upperBound;
            if (!between) {
                ActivityUtils.setBrightness(this, defaultIndex);
            } else {
                this.savedState = -1;
            }
        }
    }

    /**
     * Synchronized on the activity, so two callers cannot both pass the guard. It bundles the same
     * credentials the QR text uses and starts the link service and the polling job together.
     */
    final synchronized void startEzLinkService() {
        if (this.active && !started) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_result", this.uidResult);
            bundle.putString("wifi_ssid", this.wifiSsid);
            bundle.putString("wifi_pwd", this.wifiPwd);
            bundle.putByte("pwdType", pwdType);
            bundle.putString("pwdTypeStr", this.pwdTypeStr);
            Intent intent = new Intent(this, EzLinkService.class);
            intent.putExtras(bundle);
            startService(intent);
            AppState.threadPool.submit(new DiscoveryTask(this));
            started = true;
        }
    }

    /**
     * Only the completion listener starts the link service, so if creating or setting up the
     * player throws, the exception is printed and this path starts nothing.
     */
    final void playVoicePrompt() {
        try {
            soundPlayer = MediaPlayer.create(this, R.raw.scan_qr_en);
            soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            soundPlayer.setOnCompletionListener(new ScanSoundCompletionListener(this));
            soundPlayer.setOnPreparedListener(new ScanSoundPreparedListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * on click event
     * 
     * @param arg0
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_navigate_left:
                // Clearing active first makes any later startEzLinkService call do nothing.
                this.active = false;
                // 停止EZlink服务
                sendBroadcast(new Intent(EzLinkService.ACTION_STOP));
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            synchronized (lock) {
                // Cleared under lock, which makes DiscoveryTask leave its loop and
                // DiscoveryResultTask skip navigation.
                running = false;
            }
            // The player may already be null if the completion listener released it.
            if (soundPlayer != null) {
                soundPlayer.stop();
                soundPlayer.release();
            }
            soundPlayer = null;
            // Pairs with the acquire in onResume; an exception from either step is caught and
            // printed.
            wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.addFlowActivities.remove(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key clears active, but the stop broadcast below goes out on every key
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            active = false;
        }
        // 停止EZlink服务
        sendBroadcast(new Intent(EzLinkService.ACTION_STOP));
        return super.onKeyDown(keyCode, event);
    }
}

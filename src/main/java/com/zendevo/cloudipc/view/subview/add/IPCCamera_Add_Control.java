/*
 * Runs the last step of adding a camera and shows its progress and result. onCreate builds handler
 * around listener, then initViews reads the uid and add type from the launching Intent and passes
 * the add type to startAddByType. Depending on that type, it logs in directly with a LoginThread,
 * first runs one of two Wi-Fi provisioning managers, or hands a scanned uid to a discovery
 * runnable on AppState.threadPool. Background work reports back through handler to listener, which
 * can call package methods such as startLoginTask, startAddTask and showAddState. addTask,
 * progressStep and waitFlag control re-entry and progress across these calls.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.sdk.FosDiscovery_Node;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.StreamCodec;
import com.zendevo.cloudipc.task.QueryDeviceFromCloudRunnable;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.CooeeEZlinkManager;
import com.zendevo.cloudipc.util.MtkEzlinkManager;
import com.zendevo.cloudipc.view.MainActivity;
import com.ipc.ipcamera.thom.R;
import com.zxing.activity.CaptureActivity;

/**
 * 摄像机添加控制页面，执行智能配置和登录操作
 * 
 */
public class IPCCamera_Add_Control extends BaseActivityAdd implements View.OnClickListener
{
    /** 标记连接模式: 0: 使用服务器地址连接. 1: 使用门户地址连接;2:使用云端服务器连接 */
    static int connectMode = 2;
    /** 是否禁止返回 */
    static boolean backBlocked = false;
    /** 是否在前台 */
    static boolean foreground = false;

    /** Handler */
    AddControlWeakHandler handler;
    /**
     * Receives the messages that handler delivers. It is built at field initialisation, so it
     * already exists when onCreate passes it to the AddControlWeakHandler constructor.
     */
    private MessageCallback listener = new AddControlHandler(this);

    /** 进度描述文字 */
    private TextView describeText;
    /** 加载进度条 */
    ProgressBar progressBar;
    /** 进度显示控件 */
    private TextView progressText;

    /** 加载中布局 */
    private LinearLayout loadingLayout;
    /** 动画对象 */
    private Animation rotateAnim;
    /** 加载动画图片 */
    private ImageView loadingImage;

    /** 添加摄像机成功提示语 */
    private LinearLayout successLayout;
    /** 推荐有线连接提示语 */
    private LinearLayout wiredRecommendLayout;
    /**
     * The second label is filled from a string resource parsed as HTML in initViews.
     */
    private TextView wifiTipPreText, wifiTipAfterText;

    /** 添加摄像机失败提示语 */
    private RelativeLayout failLayout;
    /** 失败提示文字信息 */
    private TextView failTipText;

    /** 当前摄像机对象 */
    Camera camera;

    /** Intent携带数据 */
    private Intent intent;
    /** 摄像机UID */
    String uid = "";
    /** 用来确定按照哪种方式添加摄像机 */
    int addType;
    /** 智能配置管理 */
    private CooeeEZlinkManager smartConfigTask;
    /**
     * Used instead of smartConfigTask when the uid's fourth-from-last character is A or a. onStop
     * stops its discovery.
     */
    private MtkEzlinkManager pwdConfigTask;
    /** 登录线程 */
    LoginThread addTask = null;
    /** 登录方法间隔重试的时间 */
    private final int retryDelay=1000;
    /** 用于标记添加摄像机的线程是否已经启动 */
    boolean logining = false;

    /** 不为0时延迟启动登录 */
    int waitFlag = 0;
    /** 用来标记进度处于哪个步骤了 */
    int progressStep = 0;
    /** 添加开始与结束时间 */
    private long startTime, endTime;
	/** 超时时长 一分钟*/
	private final long timeoutMillis = 60000;

    /**
     * Checked in onKeyDown, not in onBackPressed. It swallows the back key while a scan-based add
     * or a provisioning run is in progress. Every result panel in showAddState except the loading
     * one sets it back to true.
     */
    private boolean backAllowed = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipcamera_add_loading);
        // Keeps the screen awake while this window is visible, because the add flow runs with no
        // user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before initViews: initViews ends by calling startAddByType, which hands
        // handler to LoginThread and to the provisioning managers.
        handler = new AddControlWeakHandler(listener,this);
        initViews();
        // 初始化进度
        waitFlag = 0;
        // Both resets run after initViews has already called startAddByType. So a value set during
        // that call is overwritten here with 0; for example, startLoginTask sets progressStep to
        // 20.
        progressStep = 0;
    }

    /**
     * 初始化各个组件
     */
    private void initViews()
    {
        TextView txtTitle = (TextView)findViewById(R.id.navigate_title);
        txtTitle.setText(R.string.add_camera_title);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_add_camera_failed_try_again).setOnClickListener(this);
        findViewById(R.id.btn_add_camera_failed_cancel).setOnClickListener(this);
        /*--launch wired camera--*/
        findViewById(R.id.btn_recommend_wired_try_again).setOnClickListener(this);
        findViewById(R.id.btn_recommend_wired_cancel).setOnClickListener(this);
        describeText = (TextView)findViewById(R.id.tv_add_progress_describe);
        progressText = (TextView)findViewById(R.id.tv_add_camera_progress);
        wifiTipPreText = (TextView)findViewById(R.id.tv_add_camera_wifi_tip_pre);
        wifiTipAfterText = (TextView)findViewById(R.id.tv_add_camera_wifi_tip_after);
        String wifiTipAfter = getResources().getString(R.string.add_camera_wifi_tip_after);
        try {
        	// If the HTML string fails to parse, the catch falls back to showing the same resource
        	// as plain text.
        	wifiTipAfterText.setText(Html.fromHtml(wifiTipAfter));
		} catch (Exception e) {
			wifiTipAfterText.setText(R.string.add_camera_wifi_tip_after);
		}
        /*--初始化页签--*/
        loadingLayout = (LinearLayout)findViewById(R.id.ll_add_loading_all);
        loadingImage = (ImageView)findViewById(R.id.iv_ipcamera_add_anim);
        successLayout = (LinearLayout)findViewById(R.id.ll_add_camera_succ_all);
        wiredRecommendLayout = (LinearLayout)findViewById(R.id.ll_add_fail_recommend_wired_all);
        failLayout = (RelativeLayout)findViewById(R.id.rl_add_camera_faild_all);
        failTipText = (TextView)findViewById(R.id.tv_add_camera_fail_tip);
        progressBar = (ProgressBar)findViewById(R.id.pb_add_camera);
        /*get intent*/
        intent = getIntent();
        uid = intent.getStringExtra("uid_result");
        // The extra is compared against enum ordinals, so the sender must put
        // ConnectionType.ordinal(). A missing extra is treated as NO_EZlink.
        addType = intent.getIntExtra("add_type", ConnectionType.NO_EZlink.ordinal());
        // Set here as well as in onResume, because showAddState below checks foreground and
        // onResume has not run yet.
        foreground = true;
        startTime = System.currentTimeMillis();
        // For scan types, startAddByType hides this button again once the uid is non-empty. So it
        // stays visible only when the scan supplied no uid.
        if (addType == ConnectionType.SCAN.ordinal()
                || addType == ConnectionType.SCAN_EZLINK.ordinal())
        {
            findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
        }
        showAddState(AddResultType.TYPE_IS_COMMON_ADDING, null);
        startAddByType(addType);
    }

    @Override
    protected void onResume()
    {
        foreground = true;
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        foreground = false;
        // Stops only the provisioning managers. A LoginThread already held in addTask is left
        // running.
        if(pwdConfigTask != null)
        {
        	pwdConfigTask.stopDiscovery();
        }
        if (smartConfigTask != null)
        {
            smartConfigTask.stopSearch();
        }
    }

    /**
     * 根据添加类型开始添加摄像机
     * 
     * @param addType
     */
    private void startAddByType(int addType)
    {
        // Lets onBackPressed work again. The back key can still be swallowed earlier by onKeyDown
        // while backAllowed is false.
        backBlocked = false;
        /*----------- 添加逻辑:UID的添加, 易联的添加,手动添加,扫码添加易联和普通 ------------*/
        if (ConnectionType.NO_EZlink.ordinal() == addType)
        {
            // An empty uid returns silently, and the loading panel started by initViews stays on
            // screen.
            if (TextUtils.isEmpty(uid))
            {
                return;
            }
            if (!checkNetworkAvailable())
            {
                return;
            }
            camera = new Camera();
            camera.setUniqueName(uid);
            // Default credentials for the first login attempt. onActivityResult replaces them when
            // an OK result with request code 1000 arrives.
            camera.setUsername("admin");
            camera.setPassword("");
            startLoginTask(camera);
        }
        else if (ConnectionType.EZlink.ordinal() == addType)
        {
            if (TextUtils.isEmpty(uid))
            {
                return;
            }

            if (!checkNetworkAvailable())
            {
                return;
            }
            camera = new Camera();
            camera.setUniqueName(uid);
            camera.setUsername("admin");
            camera.setPassword("");
            /*局域网中发现设备时,记录设备信息*/
            final FosDiscovery_Node node = CommonUtils.discoverNode(uid);
            if (node != null)
            {
                String type = StreamCodec.labelOf(node.type);
                camera.setCodecLabel(type);
                camera.setMac(node.mac);
                camera.setServerHost(node.ip);
                camera.setHttpPort(node.port);
                startLoginTask(camera);
            }
            else
            {
                // Raises progress to 10 only if it is lower. startSmartConnect sets 10 again
                // unconditionally.
                if (progressStep < 10)
                {
                    updateProgress(10, R.string.smart_connecting);
                    progressStep = 10;
                }
                startSmartConnect();
            }
        }
        else if (ConnectionType.Manual.ordinal() == addType)
        {
            /* 获取当前摄像机 */
            camera = AppState.currentCameraInfo;
            if (camera == null)
            {
                return;
            }
            uid = camera.getUniqueName();
            /* 没有uid且网络可用时,按已有地址选择连接模式;网络不可用时停止;有uid时使用云端服务器连接 */
            if (!TextUtils.isEmpty(uid))
            {
                // Mode choice: a non-empty uid gives 2. Otherwise the network must be up, and a
                // DDNS host gives 1 or a server host gives 0. If neither host is set, connectMode
                // keeps its previous value; because it is static, that may come from an earlier
                // add.
                connectMode = 2;
            }
            else if (!checkNetworkAvailable())
            {
                return;
            }
            else if (!TextUtils.isEmpty(camera.getDdnsHost()))
            {
                connectMode = 1;
            }
            else if (!TextUtils.isEmpty(camera.getServerHost()))
            {
                connectMode = 0;
            }
            // Credentials are reset to admin with an empty password even for a manually entered
            // camera.
            camera.setUsername("admin");
            camera.setPassword("");
            if (connectMode == 2)
            {
                // When found on the LAN, the node's port fills both the HTTP port and the DDNS
                // port. Login starts whether or not a node was found.
                FosDiscovery_Node node = CommonUtils.discoverNode(uid);
                if (node != null)
                {
                    camera.setCodecLabel(StreamCodec.labelOf(node.type));
                    camera.setMac(node.mac);
                    camera.setServerHost(node.ip);
                    camera.setHttpPort(node.port);
                    camera.setDdnsHost(node.dns);
                    camera.setDdnsPort(node.port);
                    startLoginTask(camera);
                }
                else
                {
                    startLoginTask(camera);
                }
            }
            else
            {
                startLoginTask(camera);
            }
        }
        else if (ConnectionType.SCAN.ordinal() == addType
                || ConnectionType.SCAN_EZLINK.ordinal() == addType)
        {
            if (TextUtils.isEmpty(uid))
            {
                return;
            }
            // A scanned add locks navigation: the button is hidden and backAllowed blocks the back
            // key until showAddState shows a result panel.
            findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
            backAllowed=false;
            camera = new Camera();
            camera.setUniqueName(uid);
            camera.setUsername("admin");
            camera.setPassword("");
            // progress 5%
            updateProgress(5, R.string.add_camera_ipc_logining);
            // With scanTimeOut set, BroadcastFailRunnable runs on the UI thread. Otherwise
            // DiscoverDeviceRunnable runs on the shared pool.
            if (getIntent().getBooleanExtra("scanTimeOut", false))
            {
                runOnUiThread(new BroadcastFailRunnable(this));
            }
            else
            {
                AppState.threadPool.submit(new DiscoverDeviceRunnable(this));
            }
        }
    }

    /**
     * 开始摄像机的智能配置
     */
    private void startSmartConnect()
    {
        // Either value may be null if the launching Intent did not carry it. Both are passed
        // unchanged to the provisioning manager.
        String wifiSSid = intent.getStringExtra("wifi_ssid");
        String wifiPwd = intent.getStringExtra("wifi_pwd");
        updateProgress(10, R.string.smart_connecting);
        // String.matches anchors the whole uid, so it must be at least 14 alphanumerics with A/a
        // or B/b as the fourth-from-last character. For example, ABCDEFGHIJA123 selects
        // MtkEzlinkManager and ABCDEFGHIJB123 selects CooeeEZlinkManager. Any other uid shows the
        // failure panel.
        if (uid.matches("[a-zA-Z0-9]{10,}[Aa][a-zA-Z0-9]{3}"))
        {
        	backAllowed = false;
        	// Defaults to -1 when the extra is absent.
        	byte pwdType = intent.getByteExtra("pwdType", (byte)-1);
            pwdConfigTask = new MtkEzlinkManager(IPCCamera_Add_Control.this, handler);
    		pwdConfigTask.setCredentials(uid, wifiSSid, wifiPwd, pwdType);
    		pwdConfigTask.start();
        }
        else if(uid.matches("[a-zA-Z0-9]{10,}[Bb][a-zA-Z0-9]{3}"))
        {
        	backAllowed = false;
            smartConfigTask = new CooeeEZlinkManager(IPCCamera_Add_Control.this, handler);
            smartConfigTask.setCredentials(uid, wifiSSid, wifiPwd);
            smartConfigTask.start();
        } else {
        	showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, getString(R.string.s_err_uid_reg_err));
        }
    }

    /**
     * 用来登录摄像机，获取连接信息
     * 
     * @param cma
     */
    final void startLoginTask(Camera cma)
    {
        // A null camera or an existing addTask shows the "logging in" toast and returns. So a
        // second login is refused until addTask is cleared.
        if (cma == null || addTask != null)
        {
            ToastUtil.show(IPCCamera_Add_Control.this, R.string.fs_logining);
            return;
        }
        if (progressStep < 20)
        {
        	updateProgress(20, R.string.add_camera_ipc_logining);
            progressStep = 20;
        }
        // While waitFlag is non-zero, no thread starts. StartTaskWithIndexRunnable is posted to
        // run after retryDelay (1000 ms) instead.
        if (waitFlag == 0)
        {
            addTask = new LoginThread(cma, -1, handler);
            addTask.start();
        }
        else
        {
            handler.postDelayed(new StartTaskWithIndexRunnable(this,cma),retryDelay);
        }
    }
    
    
    /**
     * Same guard, progress and delay logic as startLoginTask, but it builds LoginThread with the
     * two-argument constructor and retries through StartTaskRunnable. onActivityResult uses it for
     * scan-type adds.
     */
    final void startLoginAlt(final Camera cma){
        if (cma == null || addTask != null)
        {
            ToastUtil.show(this, R.string.fs_logining);
            return;
        }
        if (progressStep < 20)
        {
            updateProgress(20, R.string.add_camera_ipc_logining);
            progressStep = 20;
        }
        if (waitFlag == 0)
        {
            addTask = new LoginThread(cma, handler);
            addTask.start();
        }
        else
        {
            handler.postDelayed(new StartTaskRunnable(this,cma), retryDelay);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_navigate_left:
                foreground = false;
                finish();
                break;
            case R.id.btn_add_camera_failed_try_again:
            case R.id.btn_recommend_wired_try_again:
                // Both retry buttons clear the whole activity stack first. An EZlink add restarts
                // at IPCCamera_Add_Way; every other type restarts at the ZXing capture screen.
                CommonUtils.finishAllActivities();
                if(addType == ConnectionType.EZlink.ordinal()){
                	ActivityUtils.startActivity(this, IPCCamera_Add_Way.class, true);
                }else {
                	ActivityUtils.startActivity(this, CaptureActivity.class, true);
				}
                break;
            case R.id.btn_add_camera_failed_cancel:
            case R.id.btn_recommend_wired_cancel:
                CommonUtils.finishAllActivities();
                ActivityUtils.startActivity(this, MainActivity.class, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Any non-OK result, for any request code, closes this activity.
        if (Activity.RESULT_OK == resultCode)
        {
            switch (requestCode)
            {
                case 1000:
                    // Expects the username at index 0 and the password at index 1.
                    String[] ipcPwd = data.getStringArrayExtra("ipc_user_password");
                    camera.setUsername(ipcPwd[0]);
                    camera.setPassword(ipcPwd[1]);
                    if (addTask != null)
                    {
                    	// Clearing addTask is what lets the guard in startLoginTask or
                    	// startLoginAlt accept the new attempt.
                    	addTask = null;
                    }
                    showAddState(AddResultType.TYPE_IS_COMMON_ADDING, null);
                    if (ConnectionType.SCAN.ordinal() == addType ||
                    		ConnectionType.SCAN_EZLINK.ordinal() == addType)
                    {
                    	startLoginAlt(camera);
                    }
                    else
                    {
                        startLoginTask(camera);
                    }
                    break;
            }
        }
        else
        {
            finish();
        }
    }
    
    /**
     * Does not touch progressStep, so callers that want progress to only rise must compare against
     * it themselves. For example, a target of 20 sets the bar to 20 and the label to "20%".
     */
    final void updateProgress(int target, int textId){
        if (progressBar != null)
        {
            progressBar.setProgress(target);
        }
        if (describeText != null)
        {
            describeText.setText(textId);
        }
        if (progressText != null)
        {
            progressText.setText(target + "%");
        }
    }

    

    /** 标记正在添加,把摄像机加入列表并在线程池中执行云端查询 */
    final void startAddTask()
    {
        // The camera is added to the shared AppState.cameraList before the cloud query is queued.
        // The query is queued even when camera is null.
        logining = true;
        if (camera != null)
        {
            AppState.cameraList.add(camera);
        }
        AppState.threadPool.execute(new QueryDeviceFromCloudRunnable(this,handler));
    }
    
    final void submitDeviceCheck(final Camera currentCamera){
        // Runs ReadWifiConfigRunnable for the given camera on the shared pool and returns at once.
        AppState.threadPool.submit(new ReadWifiConfigRunnable(this,currentCamera));
    }

    /** 通过handler发送信息 */
    public void sendHandlerMessage(int what, int arg1, Object obj)
    {
        // Message.obtain takes a message from the system pool. Only what, arg1 and, when non-null,
        // obj are filled in.
        Message msg = Message.obtain();
        msg.what = what;
        if (obj != null)
        {
            msg.obj = obj;
        }
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    @Override
    public void onBackPressed()
    {
        // Reached only if onKeyDown did not already swallow the back key.
        if (!backBlocked)
        {
            foreground = false;
            super.onBackPressed();
        }
    }

    /**
     * 修改页面状态
     * 
     * @param addState
     * @param msg
     */
    final void showAddState(AddResultType addState, String msg)
    {
        // Does nothing while the activity is not in the foreground. In that case a result arriving
        // after onStop changes no panel, and the failure branches also skip camera.logout.
        if (foreground)
        {
            AnimationDrawable animationDrawable = null;
            if (loadingImage.getDrawable() != null)
            {
                // The cast requires the layout's image drawable to be an AnimationDrawable.
                animationDrawable = (AnimationDrawable)loadingImage.getDrawable();
            }
            if (rotateAnim == null)
            {
                // Loaded once and reused on later calls.
                rotateAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnim.setInterpolator(lin);
            }
            switch (addState)
            {
                case TYPE_IS_COMMON_ADDING:
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (animationDrawable != null)
                    {
                        animationDrawable.start();
                    }
                    successLayout.setVisibility(View.GONE);
                    wiredRecommendLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    break;
                case TYPE_ADD_SUCC:
                    endTime = System.currentTimeMillis();
                    // Integer division reports whole seconds; for example, 12 345 ms logs as 12s.
                    LogUtil.error("IPCCamera_Add_Control", ("add camera need time="
                            + (endTime - startTime)/ 1000 + "s"));
                    loadingLayout.setVisibility(View.GONE);
                    if (animationDrawable != null)
                    {
                        animationDrawable.stop();
                    }
                    successLayout.setVisibility(View.VISIBLE);
                    wiredRecommendLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.navigate_title)).setText(R.string.add_camera_ipc_success_title);
                    backAllowed=true;
                    break;
                case TYPE_FAILED_RECOMMEND_WIRED:
                	if(null!=camera){
						// Each failure panel first logs the camera out, if one was created.
						camera.logout();
                	}
                    loadingLayout.setVisibility(View.GONE);
                    if (animationDrawable != null)
                    {
                        animationDrawable.stop();
                    }
                    successLayout.setVisibility(View.GONE);
                    wiredRecommendLayout.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    backAllowed=true;
                    break;
                case TYPE_ADD_SPECIAL_FAILED:
                	if(null!=camera){
						camera.logout();
                	}
                    loadingLayout.setVisibility(View.GONE);
                    if (animationDrawable != null)
                    {
                        animationDrawable.stop();
                    }
                    successLayout.setVisibility(View.GONE);
                    wiredRecommendLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                    // A null message keeps whatever failure text the view already shows.
                    if (msg != null)
                    {
                        failTipText.setGravity(Gravity.CENTER_HORIZONTAL);
                        failTipText.setText(msg);
                    }
                    backAllowed = true;
                    findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);
                    break;
                case TYPE_ADD_NO_SPECIAL_FAILED:
                	if(null!=camera){
						camera.logout();
                	}
                    loadingLayout.setVisibility(View.GONE);
                    if (animationDrawable != null)
                    {
                        animationDrawable.stop();
                    }
                    successLayout.setVisibility(View.GONE);
                    wiredRecommendLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                    // The generic failure shows a fixed Wi-Fi tip, left-aligned, instead of a
                    // caller message.
                    failTipText.setGravity(Gravity.LEFT);
                    failTipText.setText(R.string.add_camera_wifi_tip_pre);
                    backAllowed=true;
                    findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 判断网络是否可用
     * 
     * @return boolean
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which this treats as not
        // connected.
        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    /**
     * 检查网络是否可用,不可用时显示失败页面
     * 
     * @return boolean
     */
    private boolean checkNetworkAvailable()
    {
        if (!isNetworkConnected())
        {
            // Shows the no-network failure panel and drops the addTask reference so a later login
            // is not refused.
            showAddState(AddResultType.TYPE_ADD_SPECIAL_FAILED, getString(R.string.add_camera_no_net_tip));
            if (addTask != null)
            {
                addTask = null;
            }
            return false;
        }
        else
        {
            return true;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so onBackPressed is never reached while backAllowed is
		// false.
		if( keyCode == KeyEvent.KEYCODE_BACK && !backAllowed )
	     {
	         return true;
	     }else{
	         return super.onKeyDown(keyCode, event);
	     }
	}
	
	
}

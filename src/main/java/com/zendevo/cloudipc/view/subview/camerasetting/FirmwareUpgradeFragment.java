/*
 * Checks a camera for newer firmware and drives an online upgrade, showing loading, result and
 * confirmation dialogs along the way. onActivityCreated builds upgradeHandler around
 * FirmwareHandler and publishes it as AppState.mainHandler. onResume registers eventCallback and
 * the camera in the app-wide store, starts EventMessageService and calls loginCamera. loginCamera
 * either starts a LoginRunnable that reports to upgradeHandler, or reuses the existing handle and
 * queries device info. Upgrade progress events reach UpgradeEventListener, which drives the views
 * and the netErrorTask timer held here. onPause stops the service, and onDestroyView drops the
 * keep-screen-on flag.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.apppush.EventMessageService;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.CallbackWrapper;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.task.FirmwareUpdateRunnable;
import com.zendevo.cloudipc.task.LoginRunnable;
import com.zendevo.cloudipc.userwidget.AppUpdateDialog;
import com.zendevo.cloudipc.userwidget.AppUpdateDialogBuilder;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import lib.json.CgiResult;
import lib.json.FirmwareCheckResult;
import lib.json.JsonException;

public class FirmwareUpgradeFragment extends BaseFragment implements View.OnClickListener {

    // model
    Camera camera = null;// 摄像机对象
    /** 重连标志位 */
    boolean reconnecting = false;

    // loading框
    ConnectStatusDialog loadingDialog = null;
    /**
     * Set to true by showLoading and showMessage, and cleared by finishLoading.
     */
    boolean loading = false;
    /**
     * A second dialog, separate from loadingDialog, used only by showMessage. It is created lazily
     * and reused on later calls.
     */
    private ConnectStatusDialog progressDialog = null;

    // view
    TextView currentVersionView, newVersionView, percentView, tipView, warningView, descView, congratulationsView;
    Button upgradeButton;
    ProgressBar progressBar;

    private LinearLayout upgradeDescLayout;

    /**
     * Created in onActivityCreated and published as AppState.mainHandler. UpgradeEventListener
     * also uses it to schedule and cancel netErrorTask.
     */
    SettingsHandler upgradeHandler;

    /**
     * UpgradeEventListener posts this with a 120-second delay on each upgrade-state event and
     * removes it on terminal outcomes. It therefore fires only when the stream of state events
     * stops.
     */
    Runnable netErrorTask = new NetErrorToast(this);

	/**
	 * Wraps UpgradeEventListener. onResume hands it to EventMessageService through the app-wide
	 * store under eventMessageHandlerKey.
	 */
	private CallbackWrapper eventCallback = new CallbackWrapper(new UpgradeEventListener(this));

    /**
     * Handles the messages of upgradeHandler, which is built from it in onActivityCreated.
     */
    private MessageCallback upgradeListener = new FirmwareHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.firmwareupgrade, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before onResume runs loginCamera, since LoginRunnable and
        // FirmwareUpdateRunnable are given it to report results.
        upgradeHandler = new SettingsHandler(upgradeListener, this);
        // 保持屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 进入界面时重置重连标志位
        reconnecting = false;
        // 设置当前界面的message handler
        AppState.mainHandler = upgradeHandler;
        // 数据
        camera = AppState.currentCameraInfo;
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The callback and camera are stored only when both a camera and an activity exist.
            // Any exception here is only printed, so login still proceeds below.
            if (camera != null && getActivity() != null) {
				GlobalApp.getInstance().put(AppConstants.eventMessageHandlerKey,eventCallback);
                GlobalApp.getInstance().put(AppConstants.eventMessageCameraHandlernoKey,camera);
                Intent eventMessageIntent = new Intent(getActivity(), EventMessageService.class);
                getActivity().startService(eventMessageIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared on every resume, so the login started next counts as a fresh one. Only reconnect
        // sets the flag.
        reconnecting = false;
        loginCamera();
        //设置点击返回键
        getView().setFocusableInTouchMode(true); 
        getView().requestFocus();	
    	getView().setOnKeyListener(new BackToCameraKeyListener(this));
    }

    @Override
    public void onPause() {
        // 关闭后台服务
        super.onPause();
        // The service started in onResume is stopped here. The null check covers a fragment
        // already detached from its activity.
        if(getActivity() != null){
            Intent stopIntent = new Intent(getActivity(), EventMessageService.class);
            getActivity().stopService(stopIntent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Undoes the keep-screen-on flag added in onActivityCreated, guarded for a detached
            // fragment.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onDestroyView();
    }

    private void initViews() {
    	//获取控件引用
    	getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    	((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.s_firmware);
    	getActivity().findViewById(R.id.navigate_title).setSelected(true);
        currentVersionView = (TextView) getActivity().findViewById(R.id.tv_current_version);
        congratulationsView = (TextView) getActivity().findViewById(R.id.tv_congratulations);
        newVersionView = (TextView) getActivity().findViewById(R.id.tv_new_version);
        descView = (TextView) getActivity().findViewById(R.id.tv_desc);
        upgradeDescLayout = (LinearLayout) getActivity().findViewById(R.id.ll_upgrade_desc);
        // Unlike the other views, this one is looked up through the fragment's own root view.
        upgradeButton = (Button) getView().findViewById(R.id.btn_upgrade);
        percentView = (TextView) getActivity().findViewById(R.id.tv_percent);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pb_percent);
        tipView = (TextView) getActivity().findViewById(R.id.tv_tip);
        warningView = (TextView) getActivity().findViewById(R.id.tv_warning);
        // Progress, tip and warning views start hidden. UpgradeEventListener reveals them as
        // upgrade states arrive.
        percentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        warningView.setVisibility(View.GONE);

        // The text is the label followed by hardwareVer, "_" and firmwareVer. It is left unset
        // when device info has not been loaded yet.
        if (camera != null && camera.getDevInfo() != null) {
            currentVersionView.setText(getResources().getString(R.string.s_firmware_current_version)
                    + camera.getDevInfo().hardwareVer + "_" + camera.getDevInfo().firmwareVer);
        }

        getActivity().findViewById(R.id.btn_upgrade).setOnClickListener(this);
    }

    /**
     * 登陆摄像机
     */
    private void loginCamera() {
        // The code from checkHandle picks the path. Only 2 reuses the current login handle, after
        // retaining it with the user's right level, and goes straight to the device-info query.
        // Every other value starts a LoginRunnable on the shared pool, with the logging-in dialog
        // shown.
        int state = camera.checkHandle();
        if (state == 0 || state == 5 || state == 6 || state == 4) {
            showLoading(R.string.fs_logining);
            AppState.threadPool.execute(new LoginRunnable(camera, -1, upgradeHandler));
        } else if (state == 2) {
            // 句柄可用，直接查询设备信息
            FosSdkJNI.RetainHandle(camera.getLoginHandle(), camera.getUserRight().getLevel());
            queryDeviceInfo();
        } else {
            showLoading(R.string.fs_logining);
            AppState.threadPool.execute(new LoginRunnable(camera, -1, upgradeHandler));
        }
    }

    /**
     * 查询设备信息
     */
    final void queryDeviceInfo() {
        // 查询摄像头设备信息
        showLoading(R.string.s_get_dev_info);
        CommonUtils.submitCameraDevInfoTask(camera);
    }

    /**
     * 检测固件升级信息
     */
    final void checkFirmwareUpdate() {
        // There are three outcomes. With device info, FirmwareUpdateRunnable runs on the pool.
        // Without it, device info is queried first. With no camera, loading ends showing the
        // MAC-is-null text.
        if (camera != null) {
            if (camera.getDevInfo() != null) {
                showLoading(R.string.s_firmware_check_firmware);
                AppState.threadPool.execute(new FirmwareUpdateRunnable(getActivity(), camera, upgradeHandler));
            } else {
                queryDeviceInfo();
            }
        } else {
            LogUtil.info("FirmwareUpgrade", "checkFirmwareUpdate:摄像头为空");
            finishLoading(R.string.s_dev_info_mac_is_null);
        }
    }

    /**
     * 开始loading动画
     * 
     * @param res
     */
    private void showLoading(int res) {
        // The dialog is built once and then reused with a new text each time. The flag is set even
        // when the fragment is detached and nothing can be shown.
        loading = true;
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new ConnectStatusDialog(getActivity(), false);
                loadingDialog.setOnKeyListener(new PassThroughKeyListener(this));
            }
            loadingDialog.showLoading(res);
            loadingDialog.show();
        }
    }

    /**
     * 完成和loading有关的一系列动作
     * 
     * @param result
     *            结果提示的字符串资源，0 表示直接关闭
     */
    final void finishLoading(int result) {
        loading = false;
        if (getActivity() != null && loadingDialog != null) {
            // Once loading ends, the pass-through key listener is replaced by ProgressKeyListener.
            loadingDialog.setOnKeyListener(null);
            loadingDialog.setOnKeyListener(new ProgressKeyListener(this));
            // A non-zero result leaves the dialog open with a failure text, while 0 dismisses it.
            // The failure text is skipped while the activity is finishing.
            if (result != 0) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.showConnectResult(false, result);
                }
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    void showMessage(String message, boolean isSuccess) {
        loading = true;
        if (getActivity() != null) {
            if (progressDialog == null) {
                progressDialog = new ConnectStatusDialog(getActivity(), false);
            }
            // The listener is reattached on every call, so each message dialog uses
            // UpgradeKeyListener whatever was set before.
            progressDialog.setOnKeyListener(new UpgradeKeyListener(this));
            progressDialog.showConnectResultText(isSuccess, message);
            progressDialog.show();
        }
    }

    /**
     * Switches between two layouts. A new version shows the version text, description and upgrade
     * button. No new version shows only the congratulations text.
     */
    void showUpgradeState(boolean hasNewVersion) {
        if (hasNewVersion) {
            congratulationsView.setVisibility(View.GONE);
            newVersionView.setVisibility(View.VISIBLE);
            upgradeDescLayout.setVisibility(View.VISIBLE);
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            // 没有新版本
            congratulationsView.setVisibility(View.VISIBLE);
            newVersionView.setVisibility(View.GONE);
            upgradeDescLayout.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.GONE);
        }
    }

    FirmwareUpdateInfo[] parseUpgradeInfo(FirmwareCheckResult fcResult) {
        int n = fcResult.length();
        FirmwareUpdateInfo[] result = new FirmwareUpdateInfo[n];
        CgiResult item = null;
        for (int i = 0; i < result.length; ++i) {
            FirmwareUpdateInfo entry = new FirmwareUpdateInfo();
            item = (CgiResult) fcResult.get(i);
            boolean checked = false;
            String url = "";
            String version1 = "";
            String version2 = "";
            String version3 = "";
            String version4 = "";
            String name = "";
            String detail = "";
            try {
                checked = !item.isNull("sysType") && item.getBoolean("sysType");
                url = !item.isNull("downloadUri") ? item.getString("downloadUri") : "";
                version1 = !item.isNull("version1") ? item.getString("version1") : "";
                version2 = !item.isNull("version2") ? item.getString("version2") : "";
                version3 = !item.isNull("version3") ? item.getString("version3") : "";
                version4 = !item.isNull("version4") ? item.getString("version4") : "";
                name = !item.isNull("name") ? item.getString("name") : "";
                if (!item.isNull("desc")) {
                    String desc = item.getString("desc");
                    // The desc field is itself a JSON text with zh and en notes, and the device
                    // locale's country chooses between them.
                    CgiResult desJson = new CgiResult(desc);
                    // getResources needs the fragment to be attached. When it is detached, the
                    // note stays empty.
                    if (isAdded()) {
                        String lan = getResources().getConfiguration().locale.getCountry();
                        // Only the country code CN selects the zh note. Every other country, and a
                        // missing zh or en key, falls back as written.
                        if (lan.equals("CN")) {
                            // 中文
                            detail = !desJson.isNull("zh") ? desJson.getString("zh") : "";
                        } else {
                            detail = !desJson.isNull("en") ? desJson.getString("en") : "";
                        }
                    } else {
                        detail = "";
                    }
                } else {
                    detail = "";
                }
            } catch (JsonException e) {
                LogUtil.info("FirmwareUpgrade", "analyseUpgradeLink: JSONException=" + e.getMessage());
            }
            entry.checked = checked;
            // The download URI is sent as Base64 of its platform-default bytes. NO_WRAP keeps it
            // on one line with no trailing newline.
            entry.url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
            entry.name = version1 + "." + version2 + "." + version3 + "." + version4;
            entry.note = detail;
            entry.version = name;
            result[i] = entry;
        }
        return result;
    }

    /**
     * 启动云升级
     * 
     * @param upgradeInfo
     * @param upgradeSize
     */
    void startUpgrade(FirmwareUpdateInfo upgradeInfo, int upgradeSize) {
        // Runs UpgradeCgiTask on the shared thread pool and passes upgradeSize through unchanged.
        AppState.threadPool.execute(new UpgradeCgiTask(this, upgradeInfo, upgradeSize));
    }

    /**
     * Marks the next login as a reconnect. onActivityCreated and onResume clear the flag again.
     */
    final void reconnect() {
        reconnecting = true;
        loginCamera();
    }

    private AppUpdateDialog updateDialog;

	/**
	 * Shared by every confirmation dialog that showUpdateDialog builds.
	 */
	DialogInterface.OnKeyListener dialogKeyListener=new BackKeyListener(this);
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_navigate_left:
            replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
            break;
        case R.id.btn_upgrade:
            String title=getActivity().getResources().getString(R.string.s_tip);
            String message=getActivity().getResources().getString(R.string.s_firmware_alerttipcontent);
            // The upgrade button only asks for confirmation. The dialog's positive button takes
            // the next step.
            showUpdateDialog(title, message);
            break;
        default:
            break;
        }
    }
    
    /**
     * A new dialog is built on each click. Because it is not cancelable, it closes through its
     * buttons or the back-key listener. The positive button runs UpgradeConfirmListener, and the
     * negative one only dismisses.
     */
    private void showUpdateDialog(String title,String message){
        AppUpdateDialogBuilder builder = new AppUpdateDialogBuilder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.app_update, new UpgradeConfirmListener(this));
        builder.setOnKeyListener(dialogKeyListener);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.s_cancel, new UpgradeCancelListener(this));
        updateDialog = builder.create();
        updateDialog.show();
    }

}

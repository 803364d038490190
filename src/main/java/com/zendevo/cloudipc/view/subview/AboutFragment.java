/*
 * Drives the About screen: shows the installed version and the signed-in username, and routes taps
 * on each row to detail pages, store or browser intents, an update check, a logout popup or a
 * hidden debug-mode toggle. Every detail page opens AboutDetailFragmentActivity with a
 * "tagfragment" extra that names the page to host. The update check runs AppVersionTask on
 * AppState.threadPool with a handler built from this fragment. Both result methods,
 * onUpdateChecked and onUpdateCheckFailed, close the shared loading dialog and hide the update
 * dot. Logout tears down the session, push, camera state and notifications, then returns to
 * LoginActivity.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.AppVersionInfo;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.AppVersionTask;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.util.BrowserUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.subview.about.ChangeCloudPwdActivity;
import com.ipc.ipcamera.thom.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 关于界面Fragment
 *
 * @ClassName: AboutFragment
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    final String title = "About";
    private Button logoutButton;
    private Button cancelButton;
    TextView accountText;
    /**
     * Red dot beside the check-update row. initViews shows it only when a newer version is already
     * known, and any check result hides it.
     */
    private ImageView checkUpdateSignal;
    /**
     * Created lazily on the first showLoading call and reused afterwards; dismissLoading does
     * nothing while it is still null.
     */
    private ConnectStatusDialog loadingDialog;
    private AccountFragmentHandler updateHandler;
    // 弹出登出底部按钮相关
    private PopupWindow popupWindow = null;
    /**
     * Full-size root of the popup content; a tap on it only dismisses the popup, through onClick.
     */
    private LinearLayout popupLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.about, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is created before initViews wires the check-update row, so a tap on that row
        // never submits a task with a null handler.
        updateHandler = new AccountFragmentHandler(this);
        initViews();
    }

    public void initViews() {
        // Views are looked up through the host activity. By onActivityCreated the fragment's
        // inflated layout is attached there, so these ids resolve.
        TextView mAppVersionText = (TextView) getActivity().findViewById(R.id.tv_currversion);
        mAppVersionText.setText("v" + DeviceInfo.getVersionName(getActivity()));
        accountText = (TextView) getActivity().findViewById(R.id.tv_current_account);
        // A null or empty username falls back to the about_current_account_fail string.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUsername())) {
            accountText.setText(UserSession.getInstance().getUsername());
        } else {
            accountText.setText(getActivity().getString(R.string.about_current_account_fail));
        }
        getActivity().findViewById(R.id.rl_app_setting).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_tutorial).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_buy_product).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_rate_app).setOnClickListener(this);
        // 检查更新和右侧的红点
        getActivity().findViewById(R.id.rl_check_update).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_logout).setOnClickListener(this);
        getActivity().findViewById(R.id.tv_app_lasted_version).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_faq).setOnClickListener(this);// 常见问题
        getActivity().findViewById(R.id.rl_help_feedback).setOnClickListener(this);
        getActivity().findViewById(R.id.openDebugMode).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_change_password).setOnClickListener(this);
        checkUpdateSignal = (ImageView) getActivity().findViewById(R.id.iv_check_update_signal);
        // Compares the cached latest version from AppState with the installed version code. For
        // example, latest 42 against installed 41 shows the dot, while 41 against 41, or a null
        // cache, leaves the dot as the layout set it.
        AppVersionInfo versionInfo = AppState.latestAppVersion;
        if (versionInfo != null) {
            int versionCode = DeviceInfo.getVersionCode(getActivity());
            if (versionInfo.getVersionCode() > versionCode) {
                checkUpdateSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any toast still on screen is cancelled before the new tap is handled.
        ToastUtil.cancel();
        switch (v.getId()) {
            case R.id.rl_app_setting:// app设置
                // The tagfragment extra tells AboutDetailFragmentActivity which page to host, and
                // the slide-in animation is applied right after the start.
                Map<String, Object> map = new HashMap<>();
                map.put("tagfragment", AppConstants.appSettingKey);
                ActivityUtils.startActivityWithExtras(getActivity(), AboutDetailFragmentActivity.class, false, map);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tv_app_lasted_version:
                openStoreListing();
                break;
            case R.id.rl_faq:// 常见问题
                map = new HashMap<>();
                map.put("tagfragment", AppConstants.faqKey);
                ActivityUtils.startActivityWithExtras(getActivity(), AboutDetailFragmentActivity.class, false, map);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rl_buy_product:// 购买产品
                openShop();
                break;
            case R.id.rl_rate_app:// 评价app
                rateApp();
                break;
            case R.id.rl_help_feedback:// 意见反馈
                map = new HashMap<>();
                map.put("tagfragment", AppConstants.feedbackKey);
                ActivityUtils.startActivityWithExtras(getActivity(), AboutDetailFragmentActivity.class, false, map);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rl_check_update:// 检查更新
                // The loading dialog stays up until one of the two update result methods dismisses
                // it.
                showLoading(getResources().getString(R.string.checking_app_update));
                AppState.threadPool.submit(new AppVersionTask(getActivity(), updateHandler));
                break;
            case R.id.rl_logout:
                showLogoutPopup();
                break;
            case R.id.openDebugMode:
                // Hidden toggle that uses AppState.lastErrorCode as a tap counter. Starting from
                // 0, eight taps count up to 8, and the ninth turns on test mode with SDK log level
                // 7 and moves the counter to 9. While test mode is on, the next tap only switches
                // it off and sets level 0, leaving the counter at 9. The tap after that finds 9 >
                // 8, resets the counter to 0 and shows the release-mode toast.
                if (AppState.testMode) {
                    AppState.testMode = false;
                    FosSdkJNI.SetLogLevel(0);
                } else {
                    if (AppState.lastErrorCode == 8) {
                        AppState.testMode = true;
                        FosSdkJNI.SetLogLevel(7);// 开启LOG内容
                        ToastUtil.show(getActivity(), "您正处于调试模式");
                        AppState.lastErrorCode++;
                    } else if (AppState.lastErrorCode > 8) {
                        AppState.lastErrorCode = 0;
                        ToastUtil.show(getActivity(), "您正处于发布模式");
                        FosSdkJNI.SetLogLevel(0);// 关闭LOG内容
                        AppState.testMode = false;
                    } else {
                        AppState.lastErrorCode++;
                    }
                }

                break;
            // Cancel, a tap on the popup backdrop and logout all dismiss the popup first; only the
            // logout button then goes on to log out.
            case R.id.btn_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_popuwin:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_logout:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                logout();
                break;
            case R.id.rl_change_password:
                ActivityUtils.startActivity(getActivity(), ChangeCloudPwdActivity.class, false);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    private void openStoreListing() {
        // Opens the app's store page with an ACTION_VIEW intent, and the system picks whichever
        // installed app handles the URI.
        String url = "https://play.google.com/store/apps/details?id=com.ipc.ipcamera.thom";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openShop() {
        // Picks the shop address by the configured locale's country code. CN gets one page; every
        // other country, including an empty code, gets the other.
        Locale current = getResources().getConfiguration().locale;
        String country = current.getCountry();
        String liebiao = "";
        if (country.equals("CN")) {
            liebiao = "http://shop.example/shop/view_shop.htm";
        } else {
            liebiao = "http://www.amazon.com/gp/aw/s/ref=is_box_?k=example";
        }
        BrowserUtils.startBrowser(getActivity(), liebiao);
    }

    /**
     * Clears the stored session, stops push and camera sessions, closes recent activities and
     * empties the shared camera list before it launches LoginActivity. The host is finished last
     * because its context is still needed to build and start the login intent.
     */
    private void logout() {
        UserSession.getInstance().clear(getActivity());
        CommonUtils.stopPushService();
        CommonUtils.logoutCameras();
        CommonUtils.finishRecentActivities();
        AppState.cameraList.clear();
        // The shared notification manager may not exist yet, so cancelling is skipped when it is
        // null.
        if (CommonUtils.notificationManager != null) {
            CommonUtils.notificationManager.cancelAll();
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void rateApp() {
        String liebiao;
        Locale current = getResources().getConfiguration().locale;
        String country = current.getCountry();
        // Same store listing as openStoreListing, but with an hl=en parameter. The new-task flag
        // lets the viewer start in its own task.
        liebiao = "https://play.google.com/store/apps/details?id=com.ipc.ipcamera.thom&hl=en";
        Uri uri = Uri.parse(liebiao);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showLogoutPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // 开启PopuWindow 显示登出按钮
        View popuWin = layoutInflater.inflate(R.layout.pw_logout, null, true);
        // The PopupWindow is built once, full-screen and focusable, and reused on later calls. Its
        // animation, outside-touch setting and background are reapplied on every call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popuWin, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setAnimationStyle(R.style.animFade);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_black_tran));
        popupWindow.showAtLocation(popuWin, Gravity.BOTTOM, 0, 0);

        // Listeners are bound on the view inflated in this call, and all three route back to
        // onClick.
        popupLayout = (LinearLayout) popuWin.findViewById(R.id.ll_popuwin);
        logoutButton = (Button) popuWin.findViewById(R.id.btn_logout);
        cancelButton = (Button) popuWin.findViewById(R.id.btn_cancel);
        popupLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * Runs with the outcome of a completed check. A newer version code opens the update detail
     * page, an equal or older one shows the already-latest toast, and a null cached version shows
     * nothing. In each case the loading dialog is closed and the update dot hidden.
     */
    final void onUpdateChecked() {
        AppVersionInfo versionInfo = AppState.latestAppVersion;
        if (versionInfo != null) {
            int versionCode = DeviceInfo.getVersionCode(getActivity());
            if (versionInfo.getVersionCode() > versionCode) {
                Map<String, Object> map = new HashMap<>();
                map.put("tagfragment", AppConstants.appUpdateKey);
                ActivityUtils.startActivityWithExtras(getActivity(), AboutDetailFragmentActivity.class, false, map);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                ToastUtil.show(getActivity().getApplicationContext(), R.string.check_latest_version);
            }
        }
        dismissLoading();
        checkUpdateSignal.setVisibility(View.GONE);
    }

    /**
     * Failure path: closes the loading dialog, hides the update dot and shows the check-failed
     * toast through the application context.
     */
    final void onUpdateCheckFailed() {
        dismissLoading();
        checkUpdateSignal.setVisibility(View.GONE);
        ToastUtil.show(getActivity().getApplicationContext(), R.string.check_update_faild);
    }

    /**
     * Reuses one dialog across checks and only replaces its status text before showing it.
     */
    private void showLoading(String loadingText) {
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        loadingDialog.setStatusText(loadingText);
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}

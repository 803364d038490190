/*
 * Home screen with three tabbed fragments switched by FragmentSwitcher through a radio group.
 * onCreate starts the login screen when the session is not remembered. It then queues version,
 * server-info and device queries on AppState.threadPool, all reporting to MainMessageHandler, and
 * starts NetworkStateService. checkUpgrade shows an upgrade dialog when the published version is
 * newer than both the installed one and the stored skip value. Back opens a reused exit dialog,
 * and onDestroy starts PushService.
 */
package com.zendevo.cloudipc.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragmentActivity;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.extend.FragmentSwitcher;
import com.zendevo.cloudipc.model.AppVersionInfo;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.service.NetworkStateService;
import com.zendevo.cloudipc.task.AppVersionTask;
import com.zendevo.cloudipc.task.CloudServerInfoTask;
import com.zendevo.cloudipc.task.QueryDeviceFromCloudRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.view.subview.AboutFragment;
import com.zendevo.cloudipc.view.subview.CameraListFragment;
import com.zendevo.cloudipc.view.subview.SharedDeviceFragment;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面类
 *
 */
public class MainActivity extends BaseFragmentActivity {
	// 中间主内容区域
	FrameLayout container;
	RadioGroup mainMenuGroup;
	RadioButton myCameraRadio;

	private AlertDialog exitDialog;
	private ConnectStatusDialog progressDialog;
	Dialog upgradeDialog;

	FragmentSwitcher fragmentSwitcher;
	CameraListFragment myCameraFragment;
	private List fragments = new ArrayList();


	/**
	 * True only between onCreate and the first onResume, so the launch intent's tab extra is
	 * ignored once.
	 */
	private boolean firstLaunch = false;

	boolean upgradeShowing = false;

	/**
	 * Shared callback for the version, server-info and device-query tasks started in onCreate.
	 */
	MainMessageHandler loadCallback = new MainMessageHandler(this);

    DialogInterface.OnKeyListener keyListener = new MainBackKeyListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this instance in the shared activity stack.
		AppState.activityStack.add(this);

		// 设置分辩率
		int[] params = DeviceInfo.getScreenSize(this);
		AppState.screenWidth = params[0];
		AppState.screenHeight = params[1];

		// The login screen is started, but this activity still sets its layout and starts loading
		// below.
		if (!UserSession.getInstance().isRememberMe()) { // 如果没有登录
			ActivityUtils.startActivity(this, LoginActivity.class, true);
		}
		this.setContentView(R.layout.mainactivity);
		this.initViews();

		// 监听渲染事件
		container.getViewTreeObserver().addOnGlobalLayoutListener(
				new MainLayoutSizeListener(this));
		firstLaunch = true;

		// 获取版本信息，提示更新
		AppState.threadPool
				.submit(new AppVersionTask(this, loadCallback));

		// 加载域名信息
		AppState.threadPool.submit(new CloudServerInfoTask(this,
				loadCallback));
		this.loadData(); // 加载数据

		// 开启网络状态监听services
		Intent intentService = new Intent(this, NetworkStateService.class);
		this.startService(intentService);
	}

	protected void onResume() {
		super.onResume();
		Intent intent = this.getIntent();
		// Only later resumes honour a tabSelection of MyCamera; with onNewIntent updating the
		// intent, a new intent can switch back to the camera tab.
		if (!firstLaunch && intent != null) {
			String tabSelection = intent.getStringExtra("tabSelection");
			if ("MyCamera".equals(tabSelection)) {
				this.myCameraRadio.setChecked(true);
			}
		}

		firstLaunch = false;

		// Dismiss then show puts the existing upgrade dialog up again when the screen returns.
		if (this.upgradeShowing) {
			if (this.upgradeDialog != null) {
				this.upgradeDialog.dismiss();
				this.upgradeDialog.show();
			}
		}

	}

	protected void onNewIntent(Intent intent) {
		// Storing the new intent lets onResume read its tabSelection instead of the launch
		// intent's.
		this.setIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * super is not called, so neither view nor fragment state is saved for recreation.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		// 隐藏右边和导航按钮
		this.findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		this.findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		this.findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);

		// 菜单
		mainMenuGroup = (RadioGroup) this.findViewById(R.id.rg_main_menu);

		// 区域
		container = (FrameLayout) this.findViewById(R.id.fl_container); // Container

		this.myCameraRadio = (RadioButton) this
				.findViewById(R.id.rb_main_menu_mycamera);

		myCameraFragment = new CameraListFragment();

		// List order is the order handed to FragmentSwitcher; the camera fragment is also kept as
		// a field.
		fragments.add(myCameraFragment);
		fragments.add(new SharedDeviceFragment());
		fragments.add(new AboutFragment());

		TextView title = (TextView) this.findViewById(R.id.navigate_title);
		title.setSelected(true);
		title.setText(R.string.mycamera_mycameras_title);

		this.fragmentSwitcher = new FragmentSwitcher(this, fragments,
				R.id.fl_container, mainMenuGroup);
		this.fragmentSwitcher.setListener(new MainTitleTabListener(this, title));

		LogUtil.debug("MainActivity",
				"loadFirstMainMenuFragment-------------------------------");
		// setup runs after the listener is set, so the title listener can see the first fragment
		// shown.
		this.fragmentSwitcher.setup();

	}

	protected void onDestroy() {
		super.onDestroy();
		// 启动推送服务
		Intent intentService = new Intent(this, PushService.class);
		this.startService(intentService);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 提示对话框
			ToastUtil.cancel();
			this.showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showExitDialog() {
		// Built once and reused on each Back press; OK goes to MainExitDialogListener and Cancel
		// to MainDialogDismissListener.
		if (exitDialog == null) {
			exitDialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.s_exit_title))
					.setMessage(getResources().getString(R.string.s_exit_message))
					.setPositiveButton(getResources().getString(R.string.s_ok),
							new MainExitDialogListener(this))
					.setNegativeButton(getResources().getString(R.string.s_cancel),
							new MainDialogDismissListener(this)).create();
		}
		exitDialog.show();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The progress dialog is shown before the device query is queued; onStop dismisses it.
		this.showProgress(this.getString(R.string.s_loadding));
		AppState.threadPool.execute((new QueryDeviceFromCloudRunnable(this,
				loadCallback)));
	}

	protected void onStop() {
		this.hideProgress();

		super.onStop();
	}

	/**
	 * 显示进度条
	 * 
	 * @param message
	 */
	private void showProgress(String message) {
		// Errors from building or showing the dialog are logged and swallowed, so loading still
		// starts.
		try {
			if (this.progressDialog == null) {
				this.progressDialog = new ConnectStatusDialog(this, false);
			}

			this.progressDialog.setStatusText(message);
			this.progressDialog.show();
		} catch (Exception e) {
			LogUtil.error("MainActivity", "showProgress exception");
			e.printStackTrace();

		}
	}

	final void hideProgress() {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
		} catch (Exception e) {
			LogUtil.error("MainActivity", "hideProgress exception");
			e.printStackTrace();
		}
	}

	/**
	 * 检测版本升级
	 */
	final void checkUpgrade() {
		// With no fetched version info, nothing happens.
		AppVersionInfo appInfo = AppState.latestAppVersion;
		if (appInfo != null) {
			int current_version = DeviceInfo.getVersionCode(this);
			int lastCode = this.getSharedPreferences("cloudipc",
					Context.MODE_PRIVATE).getInt(
					"app_upgrade_nextime", -1);
			LogUtil.debug("MainActivity", "appInfo.get_code()-->"
					+ appInfo.getVersionCode());
			LogUtil.debug("MainActivity", "current_version-->" + current_version);
			LogUtil.debug("MainActivity", "lastCode-->" + lastCode);

			// 有新版本，并且比跳过的版本高
			if (appInfo.getVersionCode() > current_version
					&& appInfo.getVersionCode() > lastCode) {
				this.showUpgradeDialog();
			}
		}
	}

	/**
	 * 展示升级提示
	 */
	private void showUpgradeDialog() {

        // A new dialog is built on each call and replaces any earlier one held in upgradeDialog.
        upgradeDialog = new Dialog(this, R.style.wifi_dialog);
        upgradeDialog.setContentView(R.layout.upgrade_dialog);

        upgradeDialog.show();


		 Button positiveButton = (Button)
		 upgradeDialog.findViewById(R.id.positiveButton_app);
		 Button negativeButton = (Button)
		 upgradeDialog.findViewById(R.id.negativeButton_app);
		
		 // The positive button uses MainMenuClickListener and the negative button
		 // MainUpgradeLaterListener.
		 positiveButton.setOnClickListener(new MainMenuClickListener(this));
		 negativeButton.setOnClickListener(new MainUpgradeLaterListener(this));

	}

}

/*
 * Shows and edits a camera's DropBox cloud recording setting: a toggle, capacity and status lines,
 * a config button and a fading result banner. Each camera call runs on AppState.threadPool and
 * reports through a WeakOwnerHandler to DropBoxCallback, which calls back into this fragment; a
 * loading dialog covers the call. The static enabled flag outlives each instance and seeds the
 * next one's first display. The per-instance state (0 before the camera's config is read, 1 after)
 * decides whether a switch tap toggles and saves or first fetches or reconnects. A cached DropBox
 * token found on creation starts the token chain instead of a plain fetch.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.model.CloudConfig;
import com.zendevo.cloudipc.task.CloudConfigTask;
import com.zendevo.cloudipc.task.CloudServerSetupRunnable;
import com.zendevo.cloudipc.task.SdCardPathRunnable;
import com.zendevo.cloudipc.task.SendCgiRunnable;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

@SuppressLint("ValidFragment")
public class DropBoxSettingFragment extends BaseFragment implements View.OnClickListener,View.OnKeyListener{

	String tag = "DropBoxSetting";
	ToggleButton switchButton = null;
	private LinearLayout infoLayout = null;
	private TextView noteText = null;
	private Button configButton = null;
	private TextView totalCapacityText = null;
	private TextView remainCapacityText = null;
	private TextView stateInfoText = null;
	ConnectStatusDialog loadingDialog = null;
	/**
	 * callback must be created before handler, which takes it, and field initialisers run in this
	 * order.
	 */
	private MessageCallback callback = new DropBoxCallback(this);
	private WeakOwnerHandler handler = new WeakOwnerHandler(callback, this);
	View linearLayout_setResult;
	private ImageView setResultImageView;
	private TextView setResultTextView;
	private TextView setResultReasonTextView;
	
	/** 开关状态  */
	static boolean enabled = false;
	/**当前的状态，0表示需从云存储服务器获取信息；1表示已获取到云存储信息 */
	int state = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = null;
		contentView = inflater.inflate(R.layout.drop_box_setting, container, false);
		initViews(contentView);
		return contentView;
	}
	
	private void initViews(final View contentView){
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.dropbox_setting);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		switchButton = (ToggleButton) contentView.findViewById(R.id.tb_drop_box_switch);
		switchButton.setOnClickListener(this);
		infoLayout = (LinearLayout) contentView.findViewById(R.id.ll_dropbox_info);
		noteText = (TextView) contentView.findViewById(R.id.tv_dropbox_note);
		configButton = (Button) contentView.findViewById(R.id.btn_dropbox_config);
		totalCapacityText = (TextView) contentView.findViewById(R.id.tv_dropbox_total_capacity);
		remainCapacityText = (TextView) contentView.findViewById(R.id.tv_dropbox_remain_capacity);
		stateInfoText = (TextView) contentView.findViewById(R.id.tv_dropbox_state_info);
		linearLayout_setResult = contentView.findViewById(R.id.ll_set_result_dropbox);
		setResultImageView = (ImageView) contentView.findViewById(R.id.iv_set_result);
		setResultTextView = (TextView) contentView.findViewById(R.id.tv_set_result);
		setResultReasonTextView = (TextView) contentView.findViewById(R.id.tv_set_result_reason);
		// state resets with each new view, so the config is read again before a tap can save.
		state = 0;
		// The first display uses the cached enabled flag and config until the camera answers.
		showCloudConfig(enabled, AppState.cloudConfig);
		String token = (String) GlobalApp.getInstance().get(AppConstants.dropboxDatatokenKey);
		// The token branch needs AppState.cloudConfig, because the token is kept in its code field
		// for the later setRecordPath step.
		if (token != null && !TextUtils.isEmpty(token) && AppState.cloudConfig != null ) {
			/* 缓存中有Dropbox的授权token数据，说明用户完成了授权。则尝试从cgi中请求设置dropbox录像到Sdcard中 */
			AppState.cloudConfig.code = token;
			showLoading(R.string.dropbox_info_setting);
			AppState.threadPool.execute(new SdCardPathRunnable(handler, AppState.currentCameraInfo));
		}else{
			// A direct fetch needs a logged-in or basic connection; otherwise login runs first and
			// DropBoxCallback fetches once it succeeds.
			if (checkDeviceHandle()) {
				fetchDropBoxInfo(false);
			} else {
				connectDevice();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view must hold focus for its key listener to receive Back presses.
		getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new FragmentBackKeyListener(this));
	}
	
	/**
	 * 从Camera中拉去DropBox云存储配置信息。
	 * */
	void fetchDropBoxInfo(boolean isNeedSleep) {
		// isNeedSleep is handed to CloudConfigTask unchanged; DropBoxCallback passes true only
		// after the token step when the quota is still 0.
		showLoading(R.string.dropbox_info_getting);
		AppState.threadPool.execute(new CloudConfigTask(handler, AppState.currentCameraInfo, isNeedSleep));
	}
	
	/**配置DropBox云存储信息*/
	final void saveDropBoxConfig() {
		// Called after a tap has flipped enabled and AppState.cloudConfig.isEnable, or after a
		// login that followed such a tap.
		showLoading(R.string.dropbox_info_setting);
		AppState.threadPool.execute(new SendCgiRunnable(handler, AppState.currentCameraInfo));
	}
	
	/**
	 * 将Dropbox授权token提交到云存储服务器
	 * */
	void setRecordPath(String path) {
		// No loading dialog is opened here; the one shown for the SD card path step stays up until
		// the token result closes it through showResult.
		AppState.threadPool.execute(new CloudServerSetupRunnable(handler, AppState.currentCameraInfo, path));
	}
	
	private void connectDevice() {
		showLoading(R.string.s_conncting);
		LoginThread logThread = new LoginThread(AppState.currentCameraInfo, 1, handler);
		logThread.start();
	}
	
	/**
	 * One dialog is reused across calls; hiding and showing it again restarts it with the new
	 * text, and its Back listener shows that text instead of closing.
	 */
	private void showLoading(int msgId) {
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(getActivity(), false);
		}
		loadingDialog.setOnKeyListener(new DialogBackKeyListener(this));
		loadingDialog.hide();
		loadingDialog.showLoading(msgId);
		loadingDialog.show();
	}
	
	/**
	 * 结束进度条或显示失败提示
	 * @param progress 当为0时，关闭进度条；为非0时，显示该字符串id对应的失败提示
	 */
	void updateLoadingProgress(int progress){
		// The key listener is swapped here; the next showLoading puts DialogBackKeyListener back.
		if(loadingDialog!=null){
			loadingDialog.setOnKeyListener(new IgnoreKeyListener(this));
			if(progress==0){
				loadingDialog.dismiss();
			}
			else {
				loadingDialog.showConnectResult(false, progress);
			}
		}
	}
	
	@SuppressLint("UseValueOf")
	private boolean checkDeviceHandle() {
		boolean ret = false;
		// The Integer is passed to the JNI call as the out-handle argument; its value is not read
		// afterwards.
		Integer outHandle = new Integer(-1);
		int status = FosSdkJNI.CheckHandle(AppState.currentCameraInfo.getLoginHandle(), outHandle);
		// 2: 已登录；4: 已建立基本连接
		if (status == 2 || status == 4) {
			ret = true;
		}
		return ret;
	}
	
	@Override
	@SuppressLint("CommitTransaction") 
	public void onClick(View v) {
		FragmentTransaction fragmentTransaction;
		switch(v.getId()){
		case R.id.btn_navigate_left:
			fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			CameraSettingFragment fragment = new CameraSettingFragment();
			replaceFromLeft(fragmentTransaction, R.id.ll_mycameradetailfragmentactivity,fragment);
			break;
		case R.id.tb_drop_box_switch:
			// When connected with the config loaded (state 1), a tap flips enabled, the switch and
			// isEnable, then saves; without the config it only fetches. When not connected, a
			// loaded config is flipped locally and login runs, and DropBoxCallback saves it
			// afterwards because state is 1.
			if (checkDeviceHandle()) {
				if (state == 1) {
					enabled = !enabled;
					switchButton.setChecked(enabled);
					AppState.cloudConfig.isEnable = enabled ? 1 : 0;
					saveDropBoxConfig();
				} else {
					fetchDropBoxInfo(false);
				}
			} else {
				if (state == 1) {
					enabled = !enabled;
					switchButton.setChecked(enabled);
					AppState.cloudConfig.isEnable = enabled ? 1 : 0;
				}
				connectDevice();
			}
			break;
		case R.id.btn_dropbox_config:
			// The config screen opens only once the config carries an authAddr.
			if (AppState.cloudConfig != null && !TextUtils.isEmpty(AppState.cloudConfig.authAddr)) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				DropboxConfigFragment dropboxConfigFragment = new DropboxConfigFragment();
				replaceFromRight(ft, R.id.ll_mycameradetailfragmentactivity, dropboxConfigFragment);
			}
			break;
		}
	}
	
	/**
	 * Off hides the details; on shows them and wires the config button. Capacities are quota and
	 * quota minus used, followed by the MB text, so quota 2048 and used 512 show 2048 total and
	 * 1536 remaining. A null config shows zero capacities and an empty status.
	 */
	void showCloudConfig(boolean isEnabled, CloudConfig cloudConfig) {
		switchButton.setChecked(isEnabled);
		if (isEnabled) {
			infoLayout.setVisibility(View.VISIBLE);
			noteText.setVisibility(View.VISIBLE);
			configButton.setVisibility(View.VISIBLE);
			configButton.setOnClickListener(this);
			if (cloudConfig != null) {
				totalCapacityText.setText(new StringBuilder(String.valueOf(cloudConfig.quota)).append(getString(R.string.dropbox_capacity_mb)));
				remainCapacityText.setText(new StringBuilder(String.valueOf(cloudConfig.quota - cloudConfig.used)).append(getString(R.string.dropbox_capacity_mb)));
				stateInfoText.setText(new StringBuilder(String.valueOf(cloudConfig.statusMsg)).append(" "));
			} else {
				totalCapacityText.setText(R.string.dropbox_capacity_zero_mb);
				remainCapacityText.setText(R.string.dropbox_capacity_zero_mb);
				stateInfoText.setText("");
			}
		} else {
			infoLayout.setVisibility(View.GONE);
			noteText.setVisibility(View.GONE);
			configButton.setVisibility(View.GONE);
		}
	}
	
	/**
      *  显示云存储设置结果
      * @param isSuccess 授权是否成功
      * @param resultCode 授权提示信息id
      */
	void showResult(boolean isSuccess, int resultCode) {
		//关闭加载进度条
		updateLoadingProgress(0);
		// The loading dialog is closed even when the fragment is detached; only the banner needs
		// the fragment's views and resources.
		if(isAdded()){
			if (isSuccess) {
				setResultImageView.setBackgroundResource(R.drawable.config_ok);
				setResultTextView.setVisibility(View.VISIBLE);
				setResultTextView.setText(getResources().getString(resultCode));
				setResultReasonTextView.setVisibility(View.GONE);
			} else {
				setResultImageView.setBackgroundResource(R.drawable.config_fail);
				setResultTextView.setVisibility(View.GONE);
				setResultReasonTextView.setVisibility(View.VISIBLE);
				setResultReasonTextView.setText(getResources().getString(resultCode));
			}
			showViewFadeIn(linearLayout_setResult);
		}

	}

	/**
     * 显示错误信息
     * @param errorCode 错误码
     */
	void showErrorResult(int errorCode) {
		// Any code other than -1, -3 or -5, including 0, falls back to the authorisation failure
		// text.
		if (errorCode == -1) {
			showResult(false, R.string.sd_card_not_exist);
		} else if (errorCode == -3) {
			showResult(false, R.string.sd_card_not_enough_space);
		} else if (errorCode == -5) {
			showResult(false, R.string.sd_card_recording);
		} else {
			showResult(false, R.string.dropbox_auth_fail);
		}
	}
	
	/**
	 * A single shared instance, so removeCallbacks can cancel the pending hide before a new one is
	 * posted.
	 */
	public Runnable hideResultTask = new HideResultRunnable(this);
	
	/**
	 * The fade-out animation is attached while the view is set GONE at the same time.
	 */
	void hideView(View view) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0);
		animation.setDuration(500);
		view.setAnimation(animation);
		view.setVisibility(View.GONE);
	}
	
	private void showViewFadeIn(View view) {
		AlphaAnimation animation = new AlphaAnimation(0, 1f);
		animation.setDuration(500);
		view.setAnimation(animation);
		view.setVisibility(View.VISIBLE);
		// Removing first restarts the 5 second timer, so a new result stays up the full time
		// rather than being hidden by an older post.
		handler.removeCallbacks(hideResultTask);
		handler.postDelayed(hideResultTask, 5000); // 5秒后隐藏结果
	}

	@SuppressLint("CommitTransaction") 
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retValue = false;
		// Only the key-up of Back navigates, so one press replaces the fragment once.
		if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_BACK){
			FragmentTransaction fragmentTransaction;
			fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			CameraSettingFragment fragment = new CameraSettingFragment();
			replaceFromLeft(fragmentTransaction, R.id.ll_mycameradetailfragmentactivity,fragment);
			retValue = true;
		}
		return retValue;
	}
}

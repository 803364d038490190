/*
 * Drives a camera's settings screen: it shows only the rows the current camera supports, opens
 * sub-screens on tap, flips the nightlight, LED and HDR switches through background tasks, and
 * deletes the camera along with its local files and stored messages. onActivityCreated creates the
 * shared transaction and the SettingHandler, then initViews looks up and wires the views. onResume
 * makes that handler AppState.mainHandler and starts EventMessageService with this fragment's
 * listener. It then either queries a connected camera directly or runs CameraStateChecker. A
 * switch tap records pendingSwitchId and pendingSwitchOn before any task runs, and
 * applySwitchConfig, getSwitchFailMessage and syncSwitchState all read that pair. The hdrLoaded,
 * nightlightLoaded and talkLoaded flags decide when finishLoading may dismiss the progress dialog.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.apppush.EventMessageService;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.CallbackWrapper;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserRight;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;
import com.zendevo.cloudipc.view.subview.alert.AlarmSettingFragment;
import com.ipc.ipcamera.thom.R;

import java.io.File;

/**
 * 设备详细设置.
 */
public class CameraSettingFragment extends BaseFragment implements
		View.OnClickListener {

	/** ImageView. */
	private ImageView firmwareNewIcon = null;
	
	/** ImageView. */
	private ImageView wlanIcon = null;

	/** Handler. */
	SettingHandler handler;

	/**
	 * nightlight getting result
	 */
	boolean nightlightLoaded;

	/**
	 * Created once in onActivityCreated and passed to every replaceFromRight call in onClick.
	 */
	private FragmentTransaction transaction = null;

	/** ToggleButton. */
	public ToggleButton nightlightToggle, ledToggle, hdrToggle;

	/** CheckedTextView. */
	CheckedTextView deleteFileCheckBox;

	/** RelativeLayout. */
	private RelativeLayout nightlightLayout, ledLayout;

	/**
	 * hdr loading status
	 */
	boolean hdrLoaded, hdrIdle = false;

	/**
	 * Which toggle the user last tapped and the state they asked for; 0 and false until the first
	 * tap.
	 */
	int pendingSwitchId = 0;
	boolean pendingSwitchOn = false;

	/** Dialog. */
	Dialog deleteDialog = null;

	boolean active = false;

	ConnectStatusDialog progressDialog = null;

	Thread progressThread = null;

	/**
	 * Cleared whenever a nightlight, LED or HDR change is started from onClick.
	 */
	boolean switchReady = true;

	View hdrLine, hdrLayout;

	private View dropboxLine, sdcardLine, sdcardLayout;

	private TextView dropboxText, sdcardText, noSdcardText, hdrText;

	/**
	 * Null until a volume is known; loadTalkVolume preloads the seek bar only when this holds a
	 * value.
	 */
	public Integer talkVolume;

	boolean talkLoaded;

	/**
	 * Together with hdrCheckCount, decides in updateHdrEnabled whether the HDR toggle stays
	 * usable.
	 */
	boolean hdrUnsupported = false;

	/**
	 * updateHdrEnabled disables HDR once this exceeds 7, so the eighth counted check is the first
	 * that disables it.
	 */
	int hdrCheckCount = 0;

	private RelativeLayout talkVolumeLayout = null;

	SeekBar talkSeekBar = null;

	Runnable seekRunnable = new DeleteDeviceTask(this);

	/**
	 * Registered in GlobalApp under eventMessageHandlerKey in onResume, alongside the current
	 * camera, before EventMessageService is started.
	 */
	private CallbackWrapper eventListener = new CallbackWrapper(
			new CameraEventListener(this));
	
	/**
	 * Passed to SettingHandler in onActivityCreated as its result callback.
	 */
	MessageCallback resultCallback = new CameraSettingHandler(this);
		
	/**
	 * Shows the HDR row again and unchecks the toggle. It also clears hdrIdle so HDR taps are
	 * ignored until GetHdrModeTask's result arrives.
	 */
	final void resetHdrView() {
		if (hdrLine != null) {
			hdrLine.setVisibility(View.VISIBLE);
		}
		if (hdrLayout != null) {
			hdrLayout.setVisibility(View.VISIBLE);
		}
		if(hdrToggle != null){
			hdrToggle.setChecked(false);
			hdrIdle = false;
		}
		
		AppState.threadPool.submit(new GetHdrModeTask(this));
	}

	/**
	 * Dismisses the progress dialog only after all three loads have reported, then clears the
	 * flags for the next round. With HDR and nightlight loaded but talk volume pending, the dialog
	 * stays up.
	 */
	final void finishLoading() {
		if (hdrLoaded && nightlightLoaded && talkLoaded) {
			hdrLoaded = false;
			nightlightLoaded = false;
			talkLoaded = false;
			hideProgress(0, 0);
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, but initViews finds its views through getActivity(), so these IDs
		// must already be in the activity's hierarchy by onActivityCreated.
		return inflater.inflate(R.layout.camerasetting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// The handler needs resultCallback, which is built at field initialisation, so it can only
		// be created here or later.
		handler = new SettingHandler(this, resultCallback, this);
		initViews();
	}

	@SuppressLint("CommitTransaction")
	@Override
	public void onResume() {
		// Makes this fragment's handler the global main handler while it is resumed, so messages
		// posted through AppState reach this screen.
		AppState.mainHandler = handler;
		// Failures while registering the listener or starting the service are only printed, and
		// the camera checks below still run.
		try {
			if (AppState.currentCameraInfo != null
					&& getActivity() != null) {

				GlobalApp
						.getInstance()
						.put(AppConstants.eventMessageHandlerKey, eventListener);
				
				GlobalApp.getInstance().put(
						AppConstants.eventMessageCameraHandlernoKey,
						AppState.currentCameraInfo);
						
				getActivity().startService(
							new Intent(getActivity(), EventMessageService.class));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A camera whose handle state is 2 is queried directly. Otherwise the cached HDR state is
		// shown and CameraStateChecker runs in the background.
		if (isCameraReady()) {
			hdrLoaded = true;
			// Alarm handle 0 is logged as online without HDR support and sends 1673. Handle 1
			// sends 1672 and also submits a device-state refresh.
			if (AppState.currentCameraInfo.getAlarmHandle() == 0) {
				LogUtil.debug("CameraSetting", "onResume 设备在线  不支持hdr");
				handler.sendEmptyMessage(1673);
			}else if (AppState.currentCameraInfo.getAlarmHandle() == 1){
				handler.sendEmptyMessage(1672);
				CommonUtils.submitCameraDevStateTask(AppState.currentCameraInfo);
			}
			loadTalkVolume();
			
		} else {
			// With no live connection, the HDR row reflects the camera's cached isHdrOpen
			// value, and only when getAlarmHandle() is 1.
			if (AppState.currentCameraInfo != null
					&& AppState.currentCameraInfo.getAlarmHandle() == 1){
				if (hdrLine != null) {
					hdrLine.setVisibility(View.VISIBLE);
				}
				if (hdrLayout != null) {
					hdrLayout.setVisibility(View.VISIBLE);
				}
				hdrToggle.setChecked(AppState.currentCameraInfo
						.isHdrOpen());
			}else{
				if (hdrLine != null) {
					hdrLine.setVisibility(View.GONE);
				}
				if (hdrLayout != null) {
					hdrLayout.setVisibility(View.GONE);
				}
			}
			checkDeviceState();
		}
		// All three loading flags end up cleared, including hdrLoaded set just above, so
		// finishLoading waits for fresh reports.
		talkLoaded = false;
		nightlightLoaded = false;
		hdrLoaded = false;
		super.onResume();
	}

	/**
	 * Null-safe: with no current camera this is false, which sends switch taps down the
	 * connectAndCheck path.
	 */
	private boolean isCameraReady() {
		return AppState.currentCameraInfo != null
				&& AppState.currentCameraInfo.checkHandle() == 2;
	}


	/** 初始化view. */
	private void initViews() {
		// Hides the navigation bar's confirm button and sets the title. Every lookup goes through
		// the activity rather than the fragment's own view.
		getActivity().findViewById(R.id.btn_navigate_right_modifyok).setVisibility(View.GONE);
		((TextView) getActivity().findViewById(R.id.navigate_title))
				.setText(R.string.camera_setting);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		nightlightLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_nightlight);
		ledLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_led);
		nightlightToggle = (ToggleButton) getActivity().findViewById(
				R.id.tb_nightlight);
		hdrLine = getActivity().findViewById(R.id.v_hdr);
		hdrLayout = getActivity().findViewById(R.id.rl_hdr);
		ledToggle = (ToggleButton) getActivity().findViewById(R.id.tb_led);
		hdrToggle = (ToggleButton) getActivity().findViewById(R.id.tb_hdr);
		hdrText = (TextView) getActivity().findViewById(R.id.tv_hdr);
		firmwareNewIcon = (ImageView) getActivity().findViewById(
				R.id.imgv_firmware_new);
		wlanIcon = (ImageView) getActivity().findViewById(
				R.id.imgv_wlan);
		
		talkSeekBar = (SeekBar) getActivity().findViewById(R.id.sb_talk);
		talkVolumeLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rl_talk_volume);
		dropboxLine = getActivity().findViewById(R.id.line_dropbox);
		sdcardLine = getActivity().findViewById(R.id.line_sdcard);
		dropboxText = (TextView) getActivity().findViewById(R.id.tv_dropbox);
		dropboxText.setOnClickListener(this);
		sdcardLayout = getActivity().findViewById(R.id.ll_sdcard);
		sdcardText = (TextView) getActivity().findViewById(R.id.tv_sdcard);
		noSdcardText = (TextView) getActivity().findViewById(R.id.tv_nosdcard);

		getActivity().findViewById(R.id.item_alert_email)
				.setOnClickListener(this);
		talkSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(
				this);
		// 基本设置
		getActivity().findViewById(R.id.item_basic_info).setOnClickListener(
				this);
		// 型号信息
		getActivity().findViewById(R.id.item_device_info).setOnClickListener(
				this);
		// 时间设置
		getActivity().findViewById(R.id.item_time_setting).setOnClickListener(
				this);
		// 升级固件
		getActivity().findViewById(R.id.item_firmware).setOnClickListener(this);
		// 删除设备
		getActivity().findViewById(R.id.rl_del_camera).setOnClickListener(this);
		getActivity().findViewById(R.id.item_osd).setOnClickListener(this);
		getActivity().findViewById(R.id.item_modify_name_pass)
				.setOnClickListener(this);
		hdrToggle.setOnClickListener(this);
		// The night-vision entry is shown and clickable only when isReserve2Bit5Clear holds for
		// the camera.
		if (CommonUtils.isReserve2Bit5Clear(AppState.currentCameraInfo)) {
			getActivity().findViewById(R.id.tv_night_version).setVisibility(
					View.VISIBLE);
			getActivity().findViewById(R.id.tv_night_version)
					.setOnClickListener(this);
		} else {
			getActivity().findViewById(R.id.tv_night_version).setVisibility(
					View.GONE);
		}
		((TextView) getActivity().findViewById(R.id.item_alert))
				.setOnClickListener(this);
		RelativeLayout wifi = (RelativeLayout) getActivity().findViewById(
				R.id.item_wifi_setting);
		// The Wi-Fi row and its divider are shown, and the row given a click listener, only when
		// the camera has Wi-Fi.
		if (CommonUtils.hasWifi(AppState.currentCameraInfo)) {
			wifi.setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.v_wifi_setting).setVisibility(
					View.VISIBLE);
			wifi.setOnClickListener(this);
		} else {
			wifi.setVisibility(View.GONE);
			getActivity().findViewById(R.id.v_wifi_setting).setVisibility(
					View.GONE);
		}

		// The alarm mode picks the switch rows. Large shows nightlight and LED, medium only
		// nightlight, small only LED, and any other value neither. In that last case the OSD
		// divider keeps its layout visibility.
		int maxLength = CommonUtils.getAlarmMode(AppState.currentCameraInfo);
		if (maxLength == Camera.maxLengthLarge) {
			updateSwitchVisibility(true, true);
			getActivity().findViewById(R.id.v_nightlight).setVisibility(
					View.VISIBLE);
			getActivity().findViewById(R.id.v_led).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.v_osd).setVisibility(View.VISIBLE);
		} else if (maxLength == Camera.maxLengthMedium) {
			updateSwitchVisibility(true, false);
			getActivity().findViewById(R.id.v_nightlight).setVisibility(
					View.VISIBLE);
			getActivity().findViewById(R.id.v_led).setVisibility(View.GONE);
			getActivity().findViewById(R.id.v_osd).setVisibility(View.VISIBLE);
		} else if (maxLength == Camera.maxLengthSmall) {
			updateSwitchVisibility(false, true);
			getActivity().findViewById(R.id.v_nightlight).setVisibility(
					View.GONE);
			getActivity().findViewById(R.id.v_led).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.v_osd).setVisibility(View.VISIBLE);
		} else {
			updateSwitchVisibility(false, false);
			getActivity().findViewById(R.id.v_nightlight)
					.setVisibility(View.GONE);
			getActivity().findViewById(R.id.v_led).setVisibility(View.GONE);
		}
		
		if (AppState.currentCameraInfo != null) {
			// The firmware "new" marker follows the camera's isInitialized flag.
			if (AppState.currentCameraInfo.isInitialized()) {
				firmwareNewIcon.setVisibility(View.VISIBLE);
			} else {
				firmwareNewIcon.setVisibility(View.GONE);
			}
			if (CommonUtils.hasWifi(AppState.currentCameraInfo)) {
				// The WLAN icon shows only when the "cloudipc" preferences hold true under the
				// camera's mac; a missing key hides it.
				int wifiIconType = getActivity().getSharedPreferences(
						"cloudipc", Context.MODE_PRIVATE)
						.getBoolean(AppState.currentCameraInfo.getMac(), false) ? View.VISIBLE
						: View.GONE;
				wlanIcon.setVisibility(wifiIconType);
			}
			
		}
		// For cameras with SD support, refreshSdState picks the row style. With no card the cached
		// DevState is cleared and the row is greyed without a click listener. Cameras without SD
		// support lose both the SD and Dropbox rows.
		if (CommonUtils.hasSdCard(AppState.currentCameraInfo)) {
			boolean haveSdcard = CommonUtils
					.refreshSdState(AppState.currentCameraInfo);
			if (haveSdcard) {
				sdcardLine.setVisibility(View.VISIBLE);
				sdcardLayout.setVisibility(View.VISIBLE);
				noSdcardText.setVisibility(View.GONE);
				sdcardLayout.setOnClickListener(this);
				
				sdcardText.setTextColor(getResources().getColor(R.color.a_update_textcolor));
			} else {
				AppState.currentCameraInfo.setDevState((DevState)null);
				sdcardLine.setVisibility(View.VISIBLE);
				sdcardLayout.setVisibility(View.VISIBLE);
				noSdcardText.setVisibility(View.VISIBLE);
				sdcardText.setTextColor(getResources().getColor(R.color.fos_splite));
			}
		} else {
			dropboxLine.setVisibility(View.GONE);
			dropboxText.setVisibility(View.GONE);
			sdcardLayout.setVisibility(View.GONE);
			sdcardLine.setVisibility(View.GONE);
		}
		
		if (AppState.currentCameraInfo != null) {
			ProductAllInfo pai = AppState.currentCameraInfo.getProductInfo();
			// The SD playback entry is revealed only for sdFlag 1; otherwise it keeps the layout's
			// visibility and gets no listener.
			if (pai != null && pai.sdFlag == 1) {
				getActivity().findViewById(R.id.item_sd_play).setVisibility(
						View.VISIBLE);
				getActivity().findViewById(R.id.item_sd_play)
						.setOnClickListener(this);
			}
		}
	}

	/**
	 * 获取喊话音量.
	 */
	final void loadTalkVolume() {
		// Runs only for cameras passing hasReserveBits. A cached volume is shown on a disabled
		// seek bar while GetAudioVolumeTask fetches the current one.
		if (AppState.currentCameraInfo != null
				&& CommonUtils.hasReserveBits(AppState.currentCameraInfo)) {
			if (talkVolumeLayout != null)
				talkVolumeLayout.setVisibility(View.VISIBLE);
			if (talkSeekBar != null && talkVolume != null) {
				talkSeekBar.setEnabled(false);
				talkSeekBar.setProgress(talkVolume);
			}
			AppState.threadPool.execute(new GetAudioVolumeTask(this));
		}
	}

	private void checkDeviceState() {
		LogUtil.debug("CameraSetting", "checkDeviceState camera==null : " + (AppState.currentCameraInfo == null));
		// Does nothing without a current camera, so callers that show a progress dialog first must
		// make the same null check.
		if (AppState.currentCameraInfo != null) {
			LogUtil.debug("CameraSetting", "checkDeviceState");
			AppState.threadPool.execute(new CameraStateChecker(this));
		}
	}

	private void updateSwitchVisibility(boolean nightlightVisible,
			boolean ledVisible) {
		// Checked states come from the activity's nightLightState and ledState, where 1 means on.
		// Click listeners are attached only to visible switches.
		if (nightlightVisible) {
			nightlightToggle
					.setChecked(((MyCameraDetailFragmentActivity) getActivity()).nightLightState == 1);
			nightlightToggle.setOnClickListener(this);
			nightlightLayout.setVisibility(View.VISIBLE);
		} else {
			nightlightLayout.setVisibility(View.GONE);
		}
		if (ledVisible) {
			ledToggle
					.setChecked(((MyCameraDetailFragmentActivity) getActivity()).ledState == 1);
			ledToggle.setOnClickListener(this);
			ledLayout.setVisibility(View.VISIBLE);
		} else {
			ledLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (getActivity() != null) {
			// Stops the service started in onResume, so camera events are only handled while this
			// screen is in front.
			getActivity().stopService(new Intent(getActivity(),EventMessageService.class));
		}

	}

	@Override
	public void onStop() {
		// Dismisses any open progress dialog and resets the time-setting debounce, so a return to
		// the screen never starts blocked.
		active = false;
		progressThread = null;
		hideProgress(0, 0);
		lastTimeClick = 0;
		super.onStop();
	}

	

	/**
	 * Show progress window when contacting with camera.
	 * 
	 * @param resId
	 *            Text resource showing with progress.
	 */
	void showProgress(int resId) {
		// Builds a new dialog on every call and replaces the stored reference. Does nothing when
		// the fragment is detached.
		if (getActivity() != null) {
			progressDialog = new ConnectStatusDialog(getActivity(), false);
			progressDialog.setOnKeyListener(new SettingDialogKeyListener(this));
			progressDialog.setStatusRes(resId);

			progressDialog.show();
		}

	}

	/**
	 * The pair (0, 0) dismisses the dialog. Any other pair keeps it and shows a failure result, so
	 * resId must then be a real string resource because it is also read for the log.
	 */
	void hideProgress(int resId, int status) {
		progressThread = null;
		if (progressDialog != null) {
			if (resId == 0 && status == 0) {
				progressDialog.dismiss();
			} else {

				LogUtil.debug("CameraSetting", "hideProgress  showConfigResultView-->" + getResources().getString(resId));
				progressDialog.showConnectResult(false, resId);

			}
		}
	}

	private long lastTimeClick = 0;
	@Override
	public void onClick(View v) {
		// Clears any visible toast before handling the tap.
		ToastUtil.cancel();
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			((MyCameraDetailFragmentActivity) getActivity()).onClick(v);
			break;
		case R.id.item_firmware:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new FirmwareUpgradeFragment());
			break;
		case R.id.item_basic_info:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new BaseInfoFragment());
			break;
		case R.id.item_device_info:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new CameraInfoFragment());
			break;
		case R.id.item_time_setting:
			// Taps within 4000 ms of the previous one are dropped but still move lastTimeClick.
			// With taps at 10000, 13000 and 16000 ms, only the first opens the screen, because
			// each later tap is 3000 ms after the one before.
			long current = System.currentTimeMillis();
			if (current - lastTimeClick < 4000) {
				lastTimeClick = current;
				break;
			} else {
				lastTimeClick = current;
				replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
						new TimeSettingFragment());
			}
			break;

		case R.id.item_wifi_setting:
			// Only ADMIN users reach Wi-Fi settings; others get a permission toast.
			if (AppState.currentCameraInfo.getUserRight() == UserRight.ADMIN) {
				replaceFromRight(transaction,R.id.ll_mycameradetailfragmentactivity,
								new WifiSettingFragment());
			}else {
				ToastUtil.show(getActivity(), R.string.s_permission_limited);
			}
			
			break;
		case R.id.item_alert:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new AlarmSettingFragment());
			break;
		case R.id.tv_dropbox:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new DropBoxSettingFragment());
			break;
		case R.id.item_alert_email:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new AlertEmailSettingFragment());
			break;
		case R.id.ll_sdcard:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new SdCardInfoFragment());
			break;
		case R.id.item_sd_play:
			startActivity(new Intent().setClass(getActivity(),
					SDPlayBackSetting.class));
			break;
		case R.id.item_osd:

			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new OsdFragment());
			break;
		case R.id.tb_nightlight:
			// The toggle has already flipped, so isChecked is the requested state. It is applied
			// at once on a connected camera, or after connectAndCheck otherwise.
			switchReady = false;
			pendingSwitchOn = nightlightToggle.isChecked();
			pendingSwitchId = R.id.tb_nightlight;
			if (isCameraReady()) {
				applySwitchConfig();
			} else {
				connectAndCheck();
			}
			break;
		case R.id.tb_led:
			switchReady = false;
			pendingSwitchOn = ledToggle.isChecked();
			pendingSwitchId = R.id.tb_led;
			if (isCameraReady()) {
				applySwitchConfig();
			} else {
				connectAndCheck();
			}
			break;
		case R.id.tb_hdr:
			// HDR taps are ignored until hdrIdle is set. A valid tap always runs checkDeviceState
			// behind a progress dialog instead of calling applySwitchConfig directly.
			if (hdrIdle) {
				hdrLoaded = false;
				switchReady = false;
				pendingSwitchOn = hdrToggle.isChecked();
				pendingSwitchId = R.id.tb_hdr;
				if (AppState.currentCameraInfo != null) {
					if (pendingSwitchOn) {
						showProgress(R.string.opening_hdr);
					} else {
						showProgress(R.string.closing_hdr);
					}
					checkDeviceState();
				}
			}
			break;
		case R.id.tv_night_version:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new NightVisionSettingFragment());
			break;
		case R.id.item_modify_name_pass:
			replaceFromRight(transaction, R.id.ll_mycameradetailfragmentactivity,
					new ModifyAccountFragment());
			break;
		case R.id.rl_del_camera:
			showDeleteDialog();
			break;
		case R.id.btn_delcamera:
			showDeleteDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Show dialog for deleting this camera.
	 */
	@SuppressLint("NewApi")
	private void showDeleteDialog() {
		// The dialog is built once and reused, but its content view and listeners are set again
		// after every show. Its width is 300 dp in pixels, so a density of 2.0 gives 600.
		if (deleteDialog == null) {

			if (Build.VERSION.SDK_INT >= 11) {
				deleteDialog = new AlertDialog.Builder(getActivity(),
						R.style.myDialog).create();
			} else {
				deleteDialog = new AlertDialog.Builder(getActivity()).create();
			}
		}
		deleteDialog.show();
		Window windowDialog = deleteDialog.getWindow();
		windowDialog.setContentView(R.layout.delete_camera);
		WindowManager.LayoutParams layoutParams = windowDialog.getAttributes();
		layoutParams.width = (int) (300 * getDensity(getActivity()));
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowDialog.setAttributes(layoutParams);

		Button okButton = (Button) windowDialog.findViewById(R.id.bt_delete_ok);
		Button cancelButton = (Button) windowDialog
				.findViewById(R.id.bt_delete_cancel);
		deleteFileCheckBox = (CheckedTextView) windowDialog
				.findViewById(R.id.checkBox_delete_file);
		// The "delete files" choice starts from the global AppState.deleteHistoryFile value.
		deleteFileCheckBox.setChecked(AppState.deleteHistoryFile);
		deleteFileCheckBox.setOnClickListener(new DelHisFileClickListener(this));
		okButton.setOnClickListener(new DeleteDeviceClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	private float getDensity(Context context) {
		// Display density used to convert dp to pixels, e.g. 1.5 on a 240 dpi screen.
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The file name is the camera mac plus ".jpg".
	 */
	private String getAlarmFileName(Camera camInfo) {
		return new StringBuffer().append(camInfo.getMac()).append(
				".jpg").toString();
	}

	/**
	 * Get cache directory path of camera.
	 * 
	 * @param camInfo
	 *            Camera.
	 * 
	 * @return The directory of camera.
	 */
	private String getFrameCacheDir(Camera camInfo) {
		// Path built from appFolder, which ends in '/', giving "<appFolder>.FrameCache/"; the
		// directory is created as a side effect if missing.
		String path = new StringBuilder(AppState.appFolder + "")
				.append(".FrameCache").append(File.separator)
				.toString();
		// Calling this creates the frame-cache folder if it is missing.
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	final void deleteHistoryFiles(final Camera camInfo) {
		// Media removal needs mounted external storage. It covers the camera's mac.jpg in the
		// frame cache and its per-mac Image, Video and .Cache folders under appFolder.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			LogUtil.info("CameraSetting", "删除历史图片和录像--开始");
			String dirPath = new StringBuilder(AppState.appFolder + "")
					.append(".Cache").append(File.separator)
					.append(camInfo.getMac()).append(File.separator)
					.toString();
			File dir = new File(dirPath);

			// JPEG
			String fileName = new StringBuilder(getFrameCacheDir(camInfo))
					.append(getAlarmFileName(camInfo)).toString();
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}

			String imagePath = new StringBuilder(AppState.appFolder + "")
					.append("Image").append(File.separator)
					.append(camInfo.getMac()).append(File.separator)
					.toString();
			String videoPath = new StringBuilder(AppState.appFolder + "")
					.append("Video").append(File.separator)
					.append(camInfo.getMac()).append(File.separator)
					.toString();
			String FrameCachePath = new StringBuilder(AppState.appFolder
					+ "").append(".FrameCache").append(
					File.separator).toString();

			File imageFile = new File(imagePath);
			File videoFile = new File(videoPath);
			File FrameCacheFile = new File(FrameCachePath);
			if (imageFile.exists()) {
				FileUtil.deleteRecursively(imageFile);
			}
			if (videoFile.exists()) {
				FileUtil.deleteRecursively(videoFile);
			}
			if (dir.exists()) {
				FileUtil.deleteRecursively(dir);
			}
			if (FrameCacheFile.exists()) {
				// Deletes only this camera's snapshot inside the shared frame-cache folder,
				// leaving other cameras' frames.
				FileUtil.deleteRecursively(new File(FrameCacheFile,new StringBuilder(camInfo.getMac()).append(".jpg").toString()));
			}
			LogUtil.info("CameraSetting", "删除历史图片和录像--结束");
		}
		String filePath;
		// The alarm-picture folder is named by the encrypted mac, and its root depends on
		// storage state: the app folder when mounted, otherwise the app's files directory under
		// ZendevoApp/AlarmPic.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			filePath = new StringBuilder(AppState.appFolder + "")
					.append("AlarmPic")
					.append(File.separator)
					.append(CodeCipher.encrypt(getActivity(),camInfo.getMac()))
					.toString();
		} else {
			filePath = new StringBuilder(getActivity().getFilesDir().getAbsolutePath())
					.append("/ZendevoApp/")
					.append("AlarmPic")
					.append(File.separator)
					.append(CodeCipher.encrypt(getActivity(),camInfo.getMac()))
					.toString();
		}
		File alarmfile = new File(filePath);

		// Alarm pictures are removed whichever root was chosen above.
		if (alarmfile.exists()) {
			FileUtil.deleteRecursively(alarmfile);
		}
		// Alarm and system messages for the camera are deleted from the database whether or not
		// external storage is mounted.
		CloudDbHelper dbHelper = CloudDbHelper
				.getInstance(getActivity());
		dbHelper.deleteAlarmMessages(getActivity(), camInfo);
		dbHelper.deleteSystemMessages(getActivity(), camInfo);
	}


	

	private void connectAndCheck() {
		// Shows a "connecting" dialog before the state check. With no camera neither happens, and
		// the pending switch is never applied.
		if (AppState.currentCameraInfo != null) {
			showProgress(R.string.s_conncting);
			checkDeviceState();
		}
	}
	
	protected void applySwitchConfig() {
		// The switch value is sent as 1 for on and 0 for off. Nightlight and LED get an
		// "opening/closing" dialog here, while HDR already got one in onClick.
		int passingData = 0;
		if(pendingSwitchId != R.id.tb_hdr){
			showProgress(getSwitchFailMessage(false));
		}
		if (pendingSwitchOn) {
			passingData = 1;
		}
		if (pendingSwitchId == R.id.tb_nightlight) {
			AppState.threadPool.submit(new SetNightLightStateTask(this,
					passingData));
		} else if (pendingSwitchId == R.id.tb_led) {
			AppState.threadPool.submit(new SetLedEnableStateTask(this,
					passingData));
		}else if(pendingSwitchId == R.id.tb_hdr){
			LogUtil.debug("CameraSetting", "setSwitchConfig  设置 hdr");
			if(hdrToggle != null){
				// Before the HDR task is submitted, ClearWaitingFlagTask is posted to the UI
				// thread, and only when the toggle exists.
				getActivity().runOnUiThread(new ClearWaitingFlagTask(this));
			}
			AppState.threadPool.submit(new SetHdrModeTask(this,passingData));
		}

	}

	

	final void updateHdrEnabled() {
		if (hdrToggle != null && getActivity()!= null) {
			// Greys out and disables HDR when it is unsupported or checks exceeded 7, and enables
			// it otherwise. Text colours change only while the fragment is added.
			if (hdrCheckCount > 7 || hdrUnsupported) {
				hdrToggle.setEnabled(false);
				if (isAdded()) {
					if(hdrText != null){
						hdrText.setTextColor(getActivity().getResources().getColor(
								R.color.bg_assist_disable));
					}
				}
			} else {
				hdrToggle.setEnabled(true);
				if (isAdded()) {
					if(hdrText != null){
						hdrText.setTextColor(getActivity().getResources().getColor(
								R.color.a_update_textcolor));
					}
				}
			}
		}
	}

	/**
	 * 将开关恢复到检测到的真实状态.
	 */
	final void syncSwitchState() {
		// Restores only nightlight or LED from the activity's recorded states. HDR rollback is
		// done in getSwitchFailMessage instead.
		if (getActivity() != null) {
			if (pendingSwitchId == R.id.tb_nightlight) {
				nightlightToggle
						.setChecked(((MyCameraDetailFragmentActivity) getActivity()).nightLightState == 1);
			} else if (pendingSwitchId == R.id.tb_led) {
				ledToggle
						.setChecked(((MyCameraDetailFragmentActivity) getActivity()).ledState == 1);
			}
		}
	}

	void sendMessage(int what, int arg0, Object obj) {
		// obj is set only when non-null, and arg0 always goes to arg1. The message goes to this
		// fragment's SettingHandler.
		Message message = Message.obtain();
		message.what = what;
		if (obj != null)
			message.obj = obj;
		message.arg1 = arg0;
		handler.sendMessage(message);
	}



	int getSwitchFailMessage(boolean isResult) {
		// With isResult true it returns a failure string, otherwise an in-progress string. For
		// example, LED with pendingSwitchOn true and isResult false gives opening_led. For HDR it
		// returns 0 unless isResult is set.
		int strRes = 0;
		if (pendingSwitchId == R.id.tb_nightlight) {
			strRes = isResult ? pendingSwitchOn ? R.string.open_nightlight_fail
					: R.string.close_nightlight_fail : pendingSwitchOn ? R.string.openning_nightlight
					: R.string.closing_nightlight;
		} else if (pendingSwitchId == R.id.tb_led) {
			strRes = isResult ? pendingSwitchOn ? R.string.open_led_fail
					: R.string.close_led_fail : pendingSwitchOn ? R.string.opening_led
					: R.string.closing_led;
		} else if (pendingSwitchId == R.id.tb_hdr){
			// Any HDR call, including a progress query, makes the HDR toggle tappable again.
			hdrIdle = true;
			if (isResult) {
				// On an HDR failure result, HDR counts as loaded. The toggle and the camera's
				// cached HDR flag return to the opposite of the request, so a failed "open" leaves
				// both off.
				hdrLoaded = true;
				if (pendingSwitchOn) {
					strRes = R.string.open_hdr_fail;
					if(hdrToggle != null){
						hdrToggle.setChecked(false);
						if (AppState.currentCameraInfo != null) {
							AppState.currentCameraInfo.setHdrOpen(false);
						}
					}
				} else {
					strRes = R.string.close_hdr_fail;
					if(hdrToggle != null){
						hdrToggle.setChecked(true);
						if (AppState.currentCameraInfo != null) {
							AppState.currentCameraInfo.setHdrOpen(true);
						}
					}
				}
			}
		}
		return strRes;
	}

}

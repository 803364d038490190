/*
 * Shows and toggles the camera's motion (or PIR activity) detection setting. On each resume it
 * makes its handler the app-wide main handler, then logs in, fetches product info, or loads the
 * config, depending on what is missing. Chip type picks the SDK variant: Amba uses the
 * MotionDetectConfig1 tasks and Hisi the MotionDetectConfig tasks, all run on AppState.threadPool.
 * Each task reports through sendResultMessage to the weak handler, whose MotionDetectionListener
 * updates AppState.deviceConfig and calls applyMotionConfig or applyMotionConfig1 to redraw.
 * actionMode records whether a finished login should lead to a load or a save, and one shared
 * loading dialog covers each round trip.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.MotionDetectConfig;
import com.daltavia.sdk.MotionDetectConfig1;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

/**
 * 显示运动侦测信息
 */
public class MotionDetectionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so MotionDetectionListener can flip it back when a save, or the product-info
     * fetch before a save, fails.
     */
    ToggleButton alertToggle = null;
    private LinearLayout settingsLayout = null;
    private TextView sensitivityText = null;
    private TextView triggeredIntervalText = null;
    private TextView scheduleTimeText;
    private TextView scheduleWeekText;
    
    String[] sensitivityOptions = null;
    String[] weekOptions = null;

    /**
     * The on/off state from the user's last tap on the toggle; saveMotionConfig sends it as 1 or
     * 0, and getSaveStatusString picks opening or closing wording from it.
     */
    private boolean alertEnabled = false;
    //actionMode=0，获取运动侦测配置；1，设置运动侦测配置。
    int actionMode = 0;
    
    /**
     * Created lazily by showLoading and reused for every request; LoadingKeyListener reads its
     * status text.
     */
    ConnectStatusDialog loadingDialog = null;

    /**
     * Declared before handler so it is already set when the handler's field initializer passes it
     * in; with the two fields swapped, the handler would receive null.
     */
    private MessageCallback listener = new MotionDetectionListener(this);
    /**
     * Each pool task's result and the login thread's replies for this page are posted here.
     */
    private FragmentWeakHandler handler = new FragmentWeakHandler(listener, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.motiondetection, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so this runs once the activity's view tree
        // holds this fragment's layout.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalled on every resume so code posting to AppState.mainHandler reaches this page's
        // listener.
        AppState.mainHandler = handler;
        // A resume always starts a load, even if a save was under way when the page was left.
        actionMode =0;
        // Three paths: not connected, so log in first; connected without product info, so fetch it
        // and let the listener load; otherwise load directly.
        if (isConnected()) {
            if (AppState.currentCameraInfo.getProductInfo() == null) {
                CommonUtils.submitCurrentProductInfoTask();
            } else {
                loadMotionConfig();
            }
        } else {
            connectDevice();
        }
        // The root view must hold focus to receive key events, which is how BackKeyListener sees
        // Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Titles depend on PIR support; with no product info yet, the motion wording is shown and
     * onMsg10127Succ relabels once the info arrives.
     */
    private void initViews() {
        //判断是否支持PIR侦测，0表示不支持，1表示支持。
        ProductAllInfo info = AppState.currentCameraInfo.getProductInfo() ;
        if (info!=null && info.isEnablePIRDetect == 1) {
            ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.activity_detection);
            ((TextView)getActivity().findViewById(R.id.tv_detection)).setText(R.string.enable_activity_detection);
        }else{
            ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.motion_detection);
            ((TextView)getActivity().findViewById(R.id.tv_detection)).setText(R.string.enable_motion_detection);
        }
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        sensitivityOptions = getActivity().getResources().getStringArray(R.array.sensitivity);
        weekOptions = getActivity().getResources().getStringArray(R.array.week);
        alertToggle = (ToggleButton) getActivity().findViewById(R.id.tb_detection);
        sensitivityText = (TextView) getActivity().findViewById(R.id.tv_sensitivity);
        triggeredIntervalText = (TextView) getActivity().findViewById(R.id.tv_triggered_interval);
        scheduleTimeText = (TextView) getActivity().findViewById(R.id.tv_schedule_time);
        scheduleWeekText = (TextView) getActivity().findViewById(R.id.tv_schedule_week);
        settingsLayout = (LinearLayout) getActivity().findViewById(R.id.ll_alert_setting);

        // The toggle, the three setting rows and the title bar's left button all route to onClick.
        alertToggle.setOnClickListener(this);
        getActivity().findViewById(R.id.item_sensitivity).setOnClickListener(this);
        getActivity().findViewById(R.id.item_triggered_interval).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_schedule).setOnClickListener(this);
    }

    /**
     * Login runs on a LoginThread that replies to this handler; the listener then resumes the load
     * or save chosen by actionMode, or shows the failure reason.
     */
    private void connectDevice() {
        showLoading(R.string.s_conncting);
        new LoginThread(AppState.currentCameraInfo, 1, handler).start();
    }

    /**
     * A checkHandle value of 2 counts as connected; any other value makes callers log in first.
     */
    private boolean isConnected() {
        return AppState.currentCameraInfo.checkHandle() == 2;
    }

    /**
     * Sends the toggle state with the SDK variant for the camera's chip: Amba uses
     * SetMotionConfig1Task and Hisi uses SetMotionConfigTask. If that config was never loaded, no
     * request is sent and no dialog appears. For other chips, or with no product info, the open or
     * close failure text is shown. For example, alertEnabled true on a Hisi camera with a loaded
     * config shows the opening text and submits SetMotionConfigTask with 1.
     */
    final void saveMotionConfig() {
        int enabled = alertEnabled ? 1 : 0;

        if (AppState.currentCameraInfo.getProductInfo() != null) {
            switch (CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo())) {
                case Amba:
                    if (AppState.deviceConfig.motionDetectConfig1 != null) {
                        showLoading(getSaveStatusString(false));
                        AppState.threadPool.submit(new SetMotionConfig1Task(this, enabled));
                    }
                    break;
                case Hisi:
                    if (AppState.deviceConfig.motionDetectConfig != null) {
                        showLoading(getSaveStatusString(false));
                        AppState.threadPool.submit(new SetMotionConfigTask(this, enabled));
                    }
                    break;
                default:
                    hideLoading(getSaveStatusString(true));
                    break;
            }
        } else {
            hideLoading(getSaveStatusString(true));
        }
    }

	// 获取运动侦测配置
    final void loadMotionConfig() {
        // Without a current camera, nothing is loaded and no dialog is shown.
        if (AppState.currentCameraInfo == null)
            return;

        if (AppState.currentCameraInfo.getProductInfo() != null) {
        	ProductAllInfo productAllInfo = AppState.currentCameraInfo.getProductInfo();
            // Chip type picks the SDK call; for any other chip the method returns without loading
            // or showing a dialog.
            switch (CommonUtils.getChipType(productAllInfo)) {
                case Amba:
                    showLoading(R.string.s_get_dev_info);
                    AppState.threadPool.submit(new GetMotionConfig1Task(this));
                    return;
                case Hisi:
                	showLoading(R.string.s_get_dev_info);
                	AppState.threadPool.submit(new GetMotionConfigTask(this));
                	return;
                default:
                    return;
            }
        } else {
            return;
        }
    }

    /**
     * Redraws the page from a MotionDetectConfig. Without PIR support, isEnable alone decides the
     * toggle. With PIR support, isEnable must be 1 and the bitwise OR of the movement and PIR
     * flags must equal 1. A null config or missing product info leaves the views unchanged.
     */
    void applyMotionConfig(MotionDetectConfig config) {
        if (AppState.currentCameraInfo.getProductInfo() == null) {
            LogUtil.debug("MotionDetection", new StringBuilder(
                    String.valueOf(AppState.currentCameraInfo.getCameraName())).append(
                    ",productAllInfo is null.").toString());
        } else {
            boolean enablePirDetect = AppState.currentCameraInfo.getProductInfo().isEnablePIRDetect == 1;

            if (!enablePirDetect) {
                if (config != null) {
                    if (config.isEnable == 1) {
                        alertToggle.setChecked(true);
                        settingsLayout.setVisibility(View.VISIBLE);
                        showSensitivityLevel();
                        // The shown interval is triggerInterval plus 5, so a stored 0 shows as 5
                        // followed by the seconds label.
                        triggeredIntervalText.setText(new StringBuilder(String.valueOf(config.triggerInterval + 5))
                                .append(getActivity().getResources().getString(R.string.second))
                                .toString());

                        scheduleTimeText.setText(CommonUtils.formatTimeRanges(config.schedules));
                        scheduleWeekText.setText(CommonUtils.joinLabels(config.schedules, 
                        		getActivity().getResources().getStringArray(R.array.short_week)));
                    } else {
                        alertToggle.setChecked(false);
                        settingsLayout.setVisibility(View.GONE);
                    }
                }
            } else if (config != null) {
                if (config.isEnable == 1) {
                    // For example, movement 1 and PIR 0 give 1 | 0 = 1, so the toggle shows on and
                    // enableAllAlarmsIfNeeded turns the PIR alarm on too.
                    if ((config.isMovAlarmEnable | config.isPirAlarmEnable) == 1) {
                    	enableAllAlarmsIfNeeded(config);
                        alertToggle.setChecked(true);
                        settingsLayout.setVisibility(View.VISIBLE);
                        showSensitivityLevel();
                        triggeredIntervalText.setText(new StringBuilder(String.valueOf(config.triggerInterval + 5))
                                .append(getActivity().getResources().getString(R.string.second))
                                .toString());
                    } else {
                        alertToggle.setChecked(false);
                        settingsLayout.setVisibility(View.GONE);
                    }

                    // In this branch the schedule texts are updated even when the toggle is shown
                    // off, as long as isEnable is 1.
                    scheduleTimeText.setText(CommonUtils.formatTimeRanges(config.schedules));
                    scheduleWeekText.setText(CommonUtils.joinLabels(config.schedules, 
                    		getActivity().getResources().getStringArray(R.array.short_week)));
                } else {
                    alertToggle.setChecked(false);
                    settingsLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Amba counterpart of applyMotionConfig: isEnable alone decides the toggle, and the
     * sensitivity comes from the per-area arrays of MotionDetectConfig1.
     */
    void applyMotionConfig1(MotionDetectConfig1 config) {
        if (AppState.currentCameraInfo.getProductInfo() == null) {
            LogUtil.debug("MotionDetection", new StringBuilder(
                    String.valueOf(AppState.currentCameraInfo.getCameraName())).append(
                    ",productAllInfo is null.").toString());
        } else if (config != null) {
            if (config.isEnable == 1) {
                alertToggle.setChecked(true);
                settingsLayout.setVisibility(View.VISIBLE);
                showSensitivityLevelFromMask();
                triggeredIntervalText.setText(new StringBuilder(String.valueOf(config.triggerInterval + 5))
                        .append(getActivity().getResources().getString(R.string.second))
                        .toString());

                scheduleTimeText.setText(CommonUtils.formatTimeRanges(config.schedules));
                scheduleWeekText.setText(CommonUtils.joinLabels(config.schedules, 
                		getActivity().getResources().getStringArray(R.array.short_week)));
            } else {
                alertToggle.setChecked(false);
                settingsLayout.setVisibility(View.GONE);
            }
        }
    }
    
    //运动侦测与PIR侦测只开启其一时，将两者都开启。
    private void enableAllAlarmsIfNeeded(MotionDetectConfig config) {
		// With movement 1 and PIR 0, OR is 1 and AND is 0, so EnableAllAlarmsTask runs. Its 10086
		// reply redraws with both flags at 1; AND is then 1 and no further task is submitted,
		// which ends the cycle.
		if(config!=null && (config.isMovAlarmEnable|config.isPirAlarmEnable) == 1){
			if((config.isMovAlarmEnable & config.isPirAlarmEnable)==0){
				showLoading(R.string.s_get_dev_info);
	    		AppState.threadPool.submit(new EnableAllAlarmsTask(this));
			}
		}
	}
    
    /**
     * Packs a task result for the handler: what holds the SDK result code and arg1 holds the
     * request tag (10085, 10086, 10235 or 10236). The pool tasks call this from their own threads;
     * the UI work happens when the handler processes the message.
     */
    void sendResultMessage(int result, int what, Object obj) {

        Message mainMsg = Message.obtain();
        mainMsg.what = result;
        if (obj != null) {
            mainMsg.obj = obj;
        }
        mainMsg.arg1 = what;
        handler.sendMessage(mainMsg);
    }

    /**
     * Chooses one of four texts: in-progress or failure wording, each for opening or closing,
     * decided by alertEnabled.
     */
    private int getSaveStatusString(boolean failed) {
        if (failed) {
            return alertEnabled ? R.string.open_activity_fail
                    : R.string.close_activity_fail;
        } else {
            return alertEnabled ? R.string.openning_activity
                    : R.string.closing_activity;
        }
    }

    /**
     * The key listener is set on every call because hideLoading swaps in NoOpKeyListener2.
     */
    private void showLoading(int messageId) {
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        loadingDialog.setOnKeyListener(new LoadingKeyListener(this));
        loadingDialog.showLoading(messageId);
        loadingDialog.show();
    }

    /**
     * A messageId of 0 dismisses the dialog; any other id leaves it up showing that failure text,
     * unless the activity is finishing. Nothing happens if no dialog was ever created.
     */
    void hideLoading(int messageId) {
        if (loadingDialog != null) {
            // Restores default key handling so Back can act on the dialog again.
            loadingDialog.setOnKeyListener(new NoOpKeyListener2(this));
            if (messageId == 0) {
                loadingDialog.dismiss();
            } else if (!getActivity().isFinishing()) {
                loadingDialog.showConnectResult(false, messageId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_navigate_left:
                replaceFromLeft(getActivity().getSupportFragmentManager()
                        .beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
                        new AlarmSettingFragment());
                break;
            case R.id.tb_detection:
                // The toggle has already changed state when the click arrives, so its checked
                // state is the requested value; actionMode 1 makes a later login or product-info
                // reply continue with a save.
                alertEnabled = ((ToggleButton) v).isChecked();
                actionMode = 1;
                if (isConnected()) {
                    saveMotionConfig();
                } else {
                    connectDevice();
                }
                break;
            case R.id.item_sensitivity:
                Intent sensitivity = new Intent(getActivity(), AlertSensitivityActivity.class);
                // All three setting screens receive AlertType.typeFirst under the alertType extra.
                sensitivity.putExtra("alertType", AlertType.typeFirst);
                getActivity().startActivity(sensitivity);
                break;
            case R.id.item_triggered_interval:
                Intent interval = new Intent(getActivity(), TriggerIntervalActivity.class);
                interval.putExtra("alertType", AlertType.typeFirst);
                getActivity().startActivity(interval);
                break;
            case R.id.rl_schedule:
                Intent alertCycle = new Intent(getActivity(), AlertCycleActivity.class);
                alertCycle.putExtra("alertType", AlertType.typeFirst);
                getActivity().startActivity(alertCycle);
                break;
            default:
                break;
        }
    }

    /**
     * Maps sensitivity 0 to 4 onto low, medium, high, lower and lowest; any other value leaves the
     * previous text. It reads the global config, which the listener sets to the same object just
     * before redrawing.
     */
    private void showSensitivityLevel() {
        if (sensitivityText != null)
            switch (AppState.deviceConfig.motionDetectConfig.sensitivity) {
                case 0:
                    sensitivityText.setText(R.string.low);
                    break;
                case 1:
                    sensitivityText.setText(R.string.medium);
                    break;
                case 2:
                    sensitivityText.setText(R.string.high);
                    break;
                case 3:
                    sensitivityText.setText(R.string.lower);
                    break;
                case 4:
                    sensitivityText.setText(R.string.lowest);
                    break;
                default:
                    break;
            }
    }
    
    /**
     * 显示灵敏度，取第一个有效区域的灵敏度，没有有效区域时取第一个。
     */
    private void showSensitivityLevelFromMask() {
        if (sensitivityText != null) {
			int[] sensitivity = AppState.deviceConfig.motionDetectConfig1.sensitivity;
			int[] valid = AppState.deviceConfig.motionDetectConfig1.valid;
			// For example, valid {0, 0, 1} gives index 2, while all zeros keep index 0;
			// sensitivity must have an entry at that index.
			int index = 0;
			for (int i = 0; i < valid.length; i++) {
				if (valid[i] == 1) {
					index = i;
					break;
				}
			}
			// Same value-to-text mapping as showSensitivityLevel.
			switch (sensitivity[index]) {
    			case 0:
    				sensitivityText.setText(R.string.low);
    				break;
    			case 1:
    				sensitivityText.setText(R.string.medium);
    				break;
    			case 2:
    				sensitivityText.setText(R.string.high);
    				break;
    			case 3:
    				sensitivityText.setText(R.string.lower);
    				break;
    			case 4:
    				sensitivityText.setText(R.string.lowest);
    				break;
    			default:
    				break;
			}
		}
    }
}

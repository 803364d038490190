/*
 * Shows live video from the camera held in AppState.currentCameraInfo, with a toolbar that opens
 * one operation panel at a time: listen and talk, infrared, stream quality, cruise and presets,
 * pan-tilt-zoom, music and mirror/flip. onResume calls reloadLiveSession, which shows the
 * connecting view and runs ConnectCheckTask on AppState.threadPool. onLoginSuccess then sets the
 * camera's recording flag and calls startLiveSession, which opens video and loads device info,
 * state, capability and voice mode in the background. Replies come back through uiHandler and the
 * static forwarding methods, and the camera's recording flag, not the local recording field, gates
 * nearly every control. onStop calls closeLiveVideo, which stops recording, audio, echo-cancel
 * talk and video in a fixed order.
 */
package com.zendevo.cloudipc.view.subview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltavia.sdk.CruiseMapList;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.MusicPlayStateInfo;
import com.daltavia.sdk.ResetPointList;
import com.zendevo.apppush.EventMessageService;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.callback.CallbackWrapper;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.extend.AudioPlayer;
import com.zendevo.cloudipc.extend.AudioTalkThread;
import com.zendevo.cloudipc.extend.LiveVideoFrame;
import com.zendevo.cloudipc.extend.VideoSurfaceView;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.RecordMode;
import com.zendevo.cloudipc.model.ResolutionPreset;
import com.zendevo.cloudipc.model.StreamCodec;
import com.zendevo.cloudipc.model.UserRight;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.AudioSwitchRunnable;
import com.zendevo.cloudipc.task.FirmwareUpdateRunnable;
import com.zendevo.cloudipc.task.InfraLedRunnable;
import com.zendevo.cloudipc.task.PtzCmdRunnable;
import com.zendevo.cloudipc.task.PtzFocusRunnable;
import com.zendevo.cloudipc.task.PtzZoomRunnable;
import com.zendevo.cloudipc.task.RecordVideoRunnable;
import com.zendevo.cloudipc.task.TalkRunnable;
import com.zendevo.cloudipc.userwidget.AppUpdateDialog;
import com.zendevo.cloudipc.userwidget.AppUpdateDialogBuilder;
import com.zendevo.cloudipc.userwidget.DropDownDialog2;
import com.zendevo.cloudipc.userwidget.MultiLineRadioGroup;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class MyCameraDetailActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Recording refuses to start below 250 × 1024 × 1024 = 262,144,000 bytes of free storage, as
	 * checked in toggleRecording.
	 */
	private static final long MIN_SDCARD_SPACE = 250*1024*1024l;
	/**
	 * Cruise-map names the camera reports for its built-in vertical and horizontal cruises; these
	 * two are swapped for localized strings before display, and any other name is shown as it
	 * stands.
	 */
	private static final String VERTICAL_CRUISE = "Vertical";
	private static final String HORIZONTAL_CRUISE = "Horizontal";
	private View musicPanel;
	private View mirrorFlipPanel;
	private ViewStub extraStub;
	private ViewStub musicStub;
	int defaultMode = 1;
	boolean irSwitching = false;
	private boolean ismusicTouch = false;
	private RelativeLayout audio;
	ImageView audioIcon;
	RelativeLayout video;
	ImageView imageVideo;
	private RelativeLayout snap;
	private ImageView snapIcon;
	private RelativeLayout infrare;
	private ImageView iIcon;
	private RelativeLayout hd;
	private ImageView hdIcon;
	private RelativeLayout cruise;
	private ImageView cruiseIcon;
	private RelativeLayout ptz;
	private ImageView ptzIcon;
	private RelativeLayout music;
	private ImageView musicIcon;
	private RelativeLayout mirrorflip;
	private ImageView mirrorflipIcon;
	Button button;
	ImageButton audioAecButton;
	FrameLayout.LayoutParams layoutParams;
	VideoStorageMonitor recordingTask;
	EditText presetNameEdit;
	ImageButton talkAecButton;
	ImageButton mIb_SetReSolution;
	private RadioGroup hdRadioGroup;
	MultiLineRadioGroup extraRadioGroup;
	private ImageButton zoomAddButton;
	private ImageButton zoomReduceButton;
	private ImageButton focusAddButton;
	private ImageButton focusReduceButton;
	private LinearLayout ptzLayout;
	private ImageButton upButton;
	private ImageButton downButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton centerButton;
	Spinner cruiseSpinner;
	private ImageButton presetRunButton;
	private ImageButton presetAddButton;
	private ImageButton presetReduceButton;
	Spinner presetSpinner;
	private ImageButton cruiseRunButton;
	private ImageButton cruiseStopButton;
	private ImageView  playImageView;

	private ImageView startLoading;
	ImageView mImgReddot;
	SeekBar hdSeekBar;
	ArrayAdapter presetPointAdapter;
	ArrayAdapter cruiseMapAdapter;
	private TextView titleView;
	ImageView fullscreen;
	private OrientationListener orientationListener;
	private int hideUnit;
	private AppUpdateDialog updateDialog;
	RelativeLayout rl_recording;
	ImageView rec;
	Chronometer tv_recordingTick;
	private Animation animation;
	private LinearInterpolator lin;

	FrameLayout loading;
	private TextView loadingTextView;
	SeekBar musicSeekBar;
	LinearLayout netFlow;
	TextView netFlowSpeed;
	GestureDetector talkGestureDetector;
	MusicPlayStateInfo musicState;
 	ArrayList cruiseList;
	ArrayList pointList;
	public Integer integer;
	LiveVideoFrame liveVideoFrame;
	View extrasurface;
	RelativeLayout.LayoutParams windowParams;
	FrameLayout ll_button;
	VideoSurfaceView surfaceView;
	private View control_panel;
	private View talkPanel;
	private ViewStub talkStub;
	private View infrarePanel;
	private ViewStub infrareStub;
	private View hdPanel;
	private ViewStub hdStub;
	private View cruisePanel;
	private ViewStub cruiseStub;
	private View ptzPanel;
	private ViewStub ptzStub;
	Button mirrorButton = null;
	Button flipButton = null;
	
	Dialog wifiDialog = null ;
	Camera camera = null;
	boolean audioOpened = false;
	boolean liveStarted = false;
	/**
	 * Echo-cancel talk state, read by the polling loops in closeLiveVideo. They are volatile so
	 * those loops see values written on other threads, and closeLiveVideo resets both to INITING
	 * when it finishes.
	 */
	volatile OpenState aecStateFirst = OpenState.INITING;
	volatile OpenState aecStateSecond = OpenState.INITING;
	/**
	 * Set by startTalkPress when listening was on at the start of a non-echo-cancel hold.
	 * stopTalkPress then turns listening back on.
	 */
	private boolean talkResumeNeeded = false;
	/**
	 * Video-recording state. toggleRecording flips it only after a start or stop really ran, and
	 * closeLiveVideo clears it.
	 */
	boolean recording = false;
	/**
	 * Cleared when the user switches between HD and SD, and set back to true in showErrorAndReset.
	 * While it is false, the next switch is refused and the radio group goes back to the previous
	 * choice.
	 */
	boolean streamConfigReady = true;
	private boolean flagPending = false;
	boolean listenTalkShown = false;
	/**
	 * Set together with ismusicTouch when play or stop is pressed, and cleared by setPlayingState.
	 * A second press is ignored until the camera's reply arrives.
	 */
	boolean musicBusy = false;
	String[] cruiseMapNames = null;
	String[] presetNames = null;
	private AudioPlayer audioThread = null;
	AudioTalkThread talkThread = null;
	String recordDirectory = "";
	String recordFileName = "";
	File tempFile = null;
	boolean recordActive = false;
	boolean resumed = true;
	/**
	 * This is a retry counter shared by cruise-map and preset-point requests. It is reset when the
	 * cruise panel opens and when a non-empty cruise-map reply arrives.
	 */
	int retryCount = 0;
	String pendingText = "";
	boolean snapshotInProgress = false;
	boolean controlsReady = false;
	/**
	 * Stream-quality level worked out by applyStreamQuality and loaded into the HD seek bar each
	 * time that panel opens.
	 */
	int hdSdValue = 0;
	int lastQuality = -1;
	/**
	 * 1 selects the echo-cancel path through the FosSdkJNI Aec calls. Any other value uses an
	 * AudioPlayer thread for listening. closeLiveVideo resets it to -1.
	 */
	int audioMode = -1;
	/**
	 * Delay in milliseconds before the full-screen toggle and, in full screen, the button bar are
	 * hidden.
	 */
	private int hideDelayMsDefault = 5000;
	Runnable hideControlsRunnable = new DetailUpdateTask(this);
	boolean recordRequested = false;
	/**
	 * mirrorState drives the mirror button and mirrorValue drives the flip button. For all four
	 * fields, -1 means not known yet, and only 1 counts as on.
	 */
	public int mirrorValue = -1;
	public int mirrorState = -1;
	public int ledOpen = -1;
	public int nightLightOpen = -1;
	/**
	 * Holds R.id.flip or R.id.mirror, whichever was pressed last. It picks the task in
	 * sendMirrorFlipCommand, and 0 sends nothing.
	 */
	private int lastMirrorAction = 0;
	boolean fullScreen = false;
	
	/**
	 * Radio button id checked in the infrared panel each time it opens.
	 */
	int irMode = R.id.rb_ir_auto;
	/**
	 * uiHandler is built on liveCallback, so messages posted by background tasks are handled with
	 * this activity.
	 */
	private MessageCallback liveCallback = new ActivityMessageHandler(
			this);
	/**
	 * Published to GlobalApp in onResume, together with the camera, before EventMessageService
	 * starts.
	 */
	private CallbackWrapper eventListener = new CallbackWrapper(
			new CameraEventHandler(this));
	CameraDetailHandler uiHandler = new CameraDetailHandler(liveCallback, this);
	public boolean fullScreenRequested = false;
	boolean landscapeRequested = false;
	boolean portraitRequested = false;
	boolean controlsAutoHide = true;
	boolean activityActive = false;
	private boolean flipState = false;
	/**
	 * Removed from uiHandler on connect failure and in closeLiveVideo so no further polling runs
	 * once video is down.
	 */
	Runnable stateRunnable = new StatusPollingTask(this);
	DialogInterface.OnKeyListener dialogKeyListener = new BackKeyListener2(this);

	/**
	 * Called first from startLiveSession, before the surface gets its play handle.
	 */
	private void scheduleRefresh() {
		AppState.threadPool.submit(new VideoOpenTask(this));
	}

	/**
	 * Static forwarders such as this one let the helper classes that receive replies call
	 * package-level instance methods with the activity passed in.
	 */
	static void showPlayState(MyCameraDetailActivity activity, int playState) {
		activity.setPlayingState(playState);
	}

	/**
	 * Creates musicState with defaults if no reply has arrived yet, and clears both touch flags so
	 * the next play press is accepted. Only 1 means playing; any other value marks playback
	 * stopped. playImageView stays null until the music panel is first inflated, hence the null
	 * checks.
	 */
	void setPlayingState(int playState) {
		if (musicState == null) {
			initMusicState();
		}
		ismusicTouch = false;
		musicBusy = false;
		if (playState == 1) {
			if (playImageView != null)
				playImageView.setSelected(true);
			musicState.isPlaying = 1;
		} else {
			if (playImageView != null)
				playImageView.setSelected(false);
			musicState.isPlaying = 0;
		}
	}

	private void initMusicState() {
		musicState = new MusicPlayStateInfo();
		musicState.index = 0;
		musicState.isPlaying = 0;
		musicState.listName = "default";
		musicState.mode = 3;
		musicState.musicTotal = 0;
	}

	static void handleCruiseMapReply(MyCameraDetailActivity activity, Message msg) {
		activity.handleCruiseMapMessage(msg);
	}

	/**
	 * On a reply with at least one name, retryCount is reset, the raw names are stored in
	 * cruiseMapNames in camera order, and the display copy is localized at the same index, so a
	 * spinner position maps back to the raw name. A null or empty reply asks again through
	 * requestCruiseMap, which stops with a toast once retryCount reaches 3.
	 */
	void handleCruiseMapMessage(Message msg) {
		int i;
		CruiseMapList cruiseMapList = (CruiseMapList) msg.obj;
		if (cruiseMapList != null && cruiseMapList.cruiseMapCnt > 0
				&& cruiseMapList.cruiseMapName != null
				&& cruiseMapList.cruiseMapName.length > 0) {
			retryCount = 0;
			cruiseMapNames = cruiseMapList.cruiseMapName;
			String[] cruiseMapObjectNames = new String[cruiseMapList.cruiseMapCnt];
			for (i = 0; i < cruiseMapList.cruiseMapName.length; i++) {
				String name = cruiseMapList.cruiseMapName[i];
				if (name.equals(VERTICAL_CRUISE)) {
					cruiseMapObjectNames[i] = getResources().getString(
							R.string.live_video_cruise_vertical);
				} else if (name.equals(HORIZONTAL_CRUISE)) {
					cruiseMapObjectNames[i] = getResources().getString(
							R.string.live_video_cruise_horizontal);
				} else {
					cruiseMapObjectNames[i] = name;
				}
			}
			showCruiseNames(cruiseMapObjectNames);
		} else {
			requestCruiseMap();
		}
	}

	/**
	 * A null or empty array leaves the previous adapter in place.
	 */
	private void showCruiseNames(String[] cruiseNamesStr) {
		if (cruiseNamesStr != null && cruiseNamesStr.length > 0) {
			cruiseMapAdapter = new SelectionDropDownAdapter(this, this, R.layout.simple_spinner_item,
					cruiseNamesStr, cruiseNamesStr);
			cruiseSpinner.setAdapter(cruiseMapAdapter);
		}
	}

	static void showCruiseMapList(MyCameraDetailActivity activity, ArrayList cruiseMapLists) {
		activity.showCruiseMaps(cruiseMapLists);
	}

	/**
	 * Same mapping as handleCruiseMapMessage, but the names come from parseMapList. Here
	 * cruiseMapNames is rebuilt with the list's size, and a null or empty list changes nothing.
	 */
	void showCruiseMaps(ArrayList cruiseMapLists) {
		if (cruiseMapLists == null || cruiseMapLists.size() <= 0) {
			return;
		}
		String[] cruiseMapObjectNames = new String[cruiseMapLists.size()];
		cruiseMapNames = new String[cruiseMapLists.size()];
		for (int i = 0; i < cruiseMapLists.size(); i++) {
			String cruiseName = (String) cruiseMapLists.get(i);
			cruiseMapNames[i] = cruiseName;
			if (cruiseName.equals(VERTICAL_CRUISE)) {
				cruiseMapObjectNames[i] = getResources().getString(
						R.string.live_video_cruise_vertical);
			} else if (cruiseName.equals(HORIZONTAL_CRUISE)) {
				cruiseMapObjectNames[i] = getResources().getString(
						R.string.live_video_cruise_horizontal);
			} else {
				cruiseMapObjectNames[i] = cruiseName;
			}
		}
		showCruiseNames(cruiseMapObjectNames);
	}

	static void handlePresetReply(MyCameraDetailActivity activity, Message msg) {
		activity.handlePresetMessage(msg);
	}

	/**
	 * The four edge presets named by the AppConstants keys get localized labels, and other names
	 * are shown as they stand. presetNames keeps the raw names at the same indexes. A null or
	 * empty reply is ignored without a retry.
	 */
	void handlePresetMessage(Message msg) {
		ResetPointList resetPointList = (ResetPointList) msg.obj;
		if (resetPointList != null && resetPointList.pointCnt > 0
				&& resetPointList.pointName != null
				&& resetPointList.pointName.length > 0) {
			presetNames = resetPointList.pointName;
			String[] presetPointObjectNames = new String[resetPointList.pointName.length];
			for (int i = 0; i < resetPointList.pointName.length; i++) {
				String presetName = resetPointList.pointName[i];
				if (presetName.equals(AppConstants.topMostKey)) {
					presetPointObjectNames[i] = getResources().getString(
							R.string.live_video_preset_top);
				} else if (presetName.equals(AppConstants.bottomMostKey)) {
					presetPointObjectNames[i] = getResources().getString(
							R.string.live_video_preset_bottom);
				} else if (presetName.equals(AppConstants.leftMostKey)) {
					presetPointObjectNames[i] = getResources().getString(
							R.string.live_video_preset_left);
				} else if (presetName.equals(AppConstants.rightMostKey)) {
					presetPointObjectNames[i] = getResources().getString(
							R.string.live_video_preset_right);
				} else {
					presetPointObjectNames[i] = presetName;
				}
			}
			showPresetNames(presetPointObjectNames);
		}
	}

	static void showPresetPointList(MyCameraDetailActivity activity, ArrayList presetPointLists) {
		activity.showPresetPoints(presetPointLists);
	}

	/**
	 * presetNames stays index-aligned with the spinner, because the delete button reads
	 * presetNames at the spinner's selected position.
	 */
	void showPresetPoints(ArrayList presetPointLists) {
		if (presetPointLists == null || presetPointLists.size() <= 0) {
			return;
		}
		presetNames = new String[presetPointLists.size()];
		String[] presetPointObjectNames = new String[presetPointLists.size()];
		for (int i = 0; i < presetPointLists.size(); i++) {
			presetNames[i] = (String) presetPointLists.get(i);
			String presetName = (String) presetPointLists.get(i);
			if (presetName.equals(AppConstants.topMostKey)) {
				presetPointObjectNames[i] = getResources().getString(
						R.string.live_video_preset_top);
			} else if (presetName.equals(AppConstants.bottomMostKey)) {
				presetPointObjectNames[i] = getResources().getString(
						R.string.live_video_preset_bottom);
			} else if (presetName.equals(AppConstants.leftMostKey)) {
				presetPointObjectNames[i] = getResources().getString(
						R.string.live_video_preset_left);
			} else if (presetName.equals(AppConstants.rightMostKey)) {
				presetPointObjectNames[i] = getResources().getString(
						R.string.live_video_preset_right);
			} else {
				presetPointObjectNames[i] = presetName;
			}
		}
		showPresetNames(presetPointObjectNames);
	}

	/**
	 * Unlike the cruise spinner, the preset spinner also gets the platform's dropdown row layout.
	 */
	private void showPresetNames(String[] presetNameStr) {
		if (presetNameStr != null && presetNameStr.length > 0) {
			this.presetPointAdapter = new OptionDropDownAdapter(this, this,
					R.layout.simple_spinner_item, presetNameStr, presetNameStr);
			this.presetPointAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.presetSpinner.setAdapter(this.presetPointAdapter);
		}
	}

	static void updateStreamQuality(MyCameraDetailActivity activity, String cruiseType,
			String streamType, String stmType) {
		activity.applyStreamQuality(cruiseType, streamType, stmType);
	}

	/**
	 * All three arguments are parsed as integers, so non-numeric text throws
	 * NumberFormatException. Cameras with the special sensor use the UHD presets: type 0 uses 720P
	 * chosen by domain, type 3 uses 360P, and any other type uses 1080P with stmType. Other
	 * cameras use HD presets chosen by the CN domain and by type 0 (720P) or not (360P). For
	 * example, no special sensor, a non-CN domain, cruiseType "1" and streamType "2" give
	 * HD_COM_360P.profileMin(2).
	 */
	void applyStreamQuality(String cruiseType,
			String streamType, String stmType) {
		boolean isSplSensor = CommonUtils
				.hasSpecialSensor(camera);
		if (isSplSensor) {
			if (Integer.parseInt(cruiseType) == 0) {
				if (UserSession.getInstance().getDomainSuffix() == DomainSuffix.CN) {
					hdSdValue = ResolutionPreset.UHD_CN_720P
							.profileMin(Integer.parseInt(streamType));
				} else {
					hdSdValue = ResolutionPreset.UHD_COM_720P
							.profileMin(Integer.parseInt(streamType));
				}
			} else if (3 == Integer.parseInt(cruiseType)) {
				hdSdValue = ResolutionPreset.UHD_360P
						.profileMin(Integer.parseInt(streamType));
			} else {
				hdSdValue = ResolutionPreset.UHD_1080P_FPS
						.profileMin(Integer.parseInt(stmType));
			}
		} else if (UserSession.getInstance().getDomainSuffix() == DomainSuffix.CN) {
			if (Integer.parseInt(cruiseType) == 0) {
				hdSdValue = ResolutionPreset.HD_CN_720P
						.profileMin(Integer.parseInt(streamType));
			} else {
				hdSdValue = ResolutionPreset.HD_CN_360P
						.profileMin(Integer.parseInt(streamType));
			}
		} else if (Integer.parseInt(cruiseType) == 0) {
			hdSdValue = ResolutionPreset.HD_COM_720P
					.profileMin(Integer.parseInt(streamType));
		} else {
			hdSdValue = ResolutionPreset.HD_COM_360P
					.profileMin(Integer.parseInt(streamType));
		}
	}

	/**
	 * The activity adds itself to AppState.addFlowActivities only once, and becomes
	 * AppState.detailActivity. Views are built only when a current camera exists. initViews must
	 * run before updateOrientationLayout, because landscape layout uses hideUnit and the button
	 * bar. Controls stay disabled until login succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycameradetailactivity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!AppState.addFlowActivities.contains(this)) {
			AppState.addFlowActivities.add(this);
		}
		AppState.detailActivity = this;
		this.camera = AppState.currentCameraInfo;
		if (this.camera != null) {
			this.loading = (FrameLayout) findViewById(R.id.fl_loading);
			this.loadingTextView = (TextView) findViewById(R.id.tv_conncting);

			this.startLoading = (ImageView) findViewById(R.id.imgv_loading);

			startLoadingAnimation();
			this.orientationListener = new OrientationListener(this,
					this);
			initViews();
			updateOrientationLayout();
			setControlsEnabled(false);
			// The play count is kept per camera and per signed-in user.
			CameraDb.incrementPlayTimes(this, this.camera,
					UserSession.getInstance().getUserId());
		}
	}

	static void parseResultCode(MyCameraDetailActivity activity, String state) {
		activity.parseResult(state);
	}

	void parseResult(String state) {

		if (state != null && !"".equals(state)) {
			Integer.parseInt(state.substring(
					state.indexOf("<result>") + "<result>".length(),
					state.indexOf("</result>")));
		}

	}

	/**
	 * Runs in this order: clear the connected flag, stop listening, send a stop-record request,
	 * disable controls, reset the surface, stop status polling, turn off pinch scaling, then show
	 * the failure toast and the loading overlay again.
	 */
	final void onConnectFailed() {
		this.camera.setRecording(false);
		if (this.audioOpened) {
			stopTalk();
		}
		stopRecording(false);
		setControlsEnabled(false);
		this.camera.setOnline(false);
		this.surfaceView.reset();
		this.surfaceView.setBackgroundResource(R.color.black);
		if (this.netFlow != null)
			this.netFlow.setVisibility(View.GONE);
		this.uiHandler.removeCallbacks(this.stateRunnable);
		this.liveVideoFrame.setAllowScaleOperate(false);
		ToastUtil.showWithDuration(getApplicationContext(),
				R.string.live_video_conn_cam_fail, true);
		if (this.loading != null) {
			this.loading.setVisibility(View.VISIBLE);
		}
	}

	static void handleMusicStateReply(MyCameraDetailActivity activity, String str) {
		activity.handleStateMessage(str);
	}

	/**
	 * Replies are ignored while a user play or stop press is still pending, so an older poll
	 * cannot overwrite the requested state. The value is the text between <state> and </state>;
	 * for example "<state>1</state>" gives 1, which means playing.
	 */
	void handleStateMessage(String str) {
		if (!this.ismusicTouch) {
			setPlayingState(Integer.parseInt(str.substring(
					str.indexOf("<state>") + "<state>".length(),
					str.indexOf("</state>"))));
		}
	}

	static ArrayList parseCruiseMapList(MyCameraDetailActivity activity, String results) {
		return activity.parseMapList(results);
	}

	/**
	 * Takes the text between <mapList> and </mapList>, splits it on '&' and drops empty pieces.
	 * For example "<mapList>Vertical&Horizontal&</mapList>" gives [Vertical, Horizontal]. A
	 * missing tag makes substring throw, which is caught and returns null, and showCruiseMaps
	 * ignores null.
	 */
	ArrayList parseMapList(String results) {
		try {
			String[] result = results.substring(
					results.indexOf("<mapList>") + "<mapList>".length(),
					results.indexOf("</mapList>")).split("&");
			ArrayList mapList = new ArrayList();
			for (int i = 0; i < result.length; i++) {
				if (result[i] != null && !"".equals(result[i])) {
					mapList.add(result[i]);
				}
			}
			return mapList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	static ArrayList parsePresetPointList(MyCameraDetailActivity activity, String results) {
		return activity.parsePointList(results);
	}

	/**
	 * Same parsing as parseMapList, between <pointList> and </pointList>. Failures return null,
	 * which showPresetPoints ignores.
	 */
	ArrayList parsePointList(String results) {
		try {
			String[] result = results.substring(
					results.indexOf("<pointList>") + "<pointList>".length(),
					results.indexOf("</pointList>")).split("&");

			ArrayList pointList = new ArrayList();
			for (int i = 0; i < result.length; i++) {
				if (result[i] != null && !"".equals(result[i])) {
					pointList.add(result[i]);
				}
			}
			return pointList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	final void loadLiveSettings() {
		AppState.threadPool.submit(new GetStreamTypeTask(this));
	}

	/**
	 * The animation and interpolator are created once and reused. The linear interpolator keeps
	 * the loading spinner turning at a steady speed.
	 */
	private void startLoadingAnimation() {
		if (this.animation == null) {
			this.animation = AnimationUtils.loadAnimation(this,
					R.anim.dialog_rotate);
		}
		if (this.lin == null) {
			this.lin = new LinearInterpolator();
		}
		this.animation.setInterpolator(this.lin);
		if (this.startLoading != null) {
			this.startLoading.startAnimation(this.animation);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is switched before the framework's handling runs.
		updateOrientationLayout();
		super.onConfigurationChanged(newConfig);
	}

	private void updateOrientationLayout() {
		// 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. The fullScreen
		// checks make each layout switch happen only once per orientation change.
		if (getResources().getConfiguration().orientation == 2) {
			if (!this.fullScreen) {
				showFullScreenViews();
			}
		} else if (getResources().getConfiguration().orientation == 1) {
			LogUtil.info("MyCameraDetailActivity", "触发竖屏");
			if (this.fullScreen) {
				showNotFullScreenViews();
			}
		}
	}

	/**
	 * Puts back the window flags and the title bar, restores the video window's saved layout when
	 * windowParams is set, and places the button bar full width at the bottom. For example,
	 * screenWidth 1080 gives hideUnit 216 and a 1080×432 bar.
	 */
	private void showNotFullScreenViews() {
		LogUtil.info("MyCameraDetailActivity", "触发  showNotFullScreenViews");
		this.fullScreen = false;
		scheduleHideControls();
		if (this.ll_button != null) {
			this.ll_button.setVisibility(View.VISIBLE);
		}
		if (this.fullscreen != null) {
			this.fullscreen
					.setImageResource(R.drawable.a_sel_tofullscr_arrow);
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		findViewById(R.id.i_bar).setVisibility(View.VISIBLE);
		if (this.windowParams != null) {
			this.extrasurface.setLayoutParams(this.windowParams);
		}
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				AppState.screenWidth, this.hideUnit * 2);
		// 12 is RelativeLayout.ALIGN_PARENT_BOTTOM.
		buttonParams.addRule(12);
		// View.setAlpha exists only from API 11.
		if (Build.VERSION.SDK_INT >= 11) {
			this.ll_button.setAlpha(1.0F);
		}
		this.ll_button.setLayoutParams(buttonParams);
	}

	@SuppressLint({ "NewApi" })
	@TargetApi(11)
	private void showFullScreenViews() {
		LogUtil.info("MyCameraDetailActivity", "触发  showFullScreenViews");
		this.fullScreen = true;
		this.controlsAutoHide = false;
		if (this.fullscreen != null) {
			this.fullscreen
					.setImageResource(R.drawable.a_sel_toexitfullscr_arrow);
		}
		scheduleHideControls();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViewById(R.id.i_bar).setVisibility(View.GONE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (this.extrasurface != null) {
			this.extrasurface.setLayoutParams(lp);
		}
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				this.hideUnit * 5, this.hideUnit * 2);
		buttonParams.addRule(12);
		// 14 is RelativeLayout.CENTER_HORIZONTAL.
		buttonParams.addRule(14);
		if (this.ll_button != null) {
			this.ll_button.setLayoutParams(buttonParams);
			if (Build.VERSION.SDK_INT >= 11) {
				this.ll_button.setAlpha(0.9F);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
		this.activityActive = true;
		if (this.surfaceView != null) {
			this.surfaceView.drawAllowed = true;
		}
		// 0 is MODE_PRIVATE. The red-dot flag is keyed by camera mac; any exception, such
		// as from a null camera, leaves it false.
		SharedPreferences sharedPreferences = getSharedPreferences("cloudipc", MODE_PRIVATE);
		boolean value = false;
		try {
			value = sharedPreferences.getBoolean(
					this.camera.getMac(), false);
		} catch (Exception e) {
		}
		if (CommonUtils
				.hasWifi(AppState.currentCameraInfo)
				&& this.mImgReddot != null) {
			if (value) {
				this.mImgReddot.setVisibility(View.VISIBLE);
			} else {
				this.mImgReddot.setVisibility(View.GONE);
			}
		}
		scheduleHideControls();
		readIntentExtras();
		restoreButtonStates();
		reloadLiveSession();
		if (this.orientationListener != null) {
			this.orientationListener.enable();
		}
		if (this.camera != null) {
			try {
				GlobalApp.getInstance().put(
						AppConstants.eventMessageHandlerKey, this.eventListener);
				GlobalApp.getInstance().put(
						AppConstants.eventMessageCameraHandlernoKey,
						this.camera);
				Intent intent = new Intent(this, EventMessageService.class);
				startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses background loads by alarm mode: maxLengthLarge runs both loads, maxLengthMedium runs
	 * loadPresetPoints only, maxLengthSmall runs loadCruiseMaps only, and any other mode runs
	 * none.
	 */
	private void updateCameraControls() {
		int cameraMode = CommonUtils.getAlarmMode(this.camera);
		if (cameraMode == Camera.maxLengthLarge) {
			loadPresetPoints();
			loadCruiseMaps();
		} else if (cameraMode == Camera.maxLengthMedium) {
			loadPresetPoints();
		} else if (cameraMode == Camera.maxLengthSmall) {
			loadCruiseMaps();
		}
	}

	/**
	 * Any value other than 1, including a missing key for which getInt returns 0, becomes 0.
	 */
	private void readIntentExtras() {
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();

			if (bundle != null) {
				this.ledOpen = bundle.getInt("it_isOpenLed") == 1 ? 1 : 0;
				this.nightLightOpen = bundle.getInt("it_isOpenNightLight") == 1 ? 1 : 0;
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent lets the next onResume read the new extras through
		// readIntentExtras.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.navigate_title));
		this.titleView.setSelected(true);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_right).setOnClickListener(this);
		// The title opens the camera picker only when more than one camera can be chosen.
		if (AppState.cameraList.size() > 1) {
			findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_titleanddown).setOnClickListener(this);
		} else {
			findViewById(R.id.iv_down).setVisibility(View.GONE);
			findViewById(R.id.ll_titleanddown).setOnClickListener(null);
		}

		this.netFlowSpeed = ((TextView) findViewById(R.id.iv_net_flow_speed));
		this.netFlow = ((LinearLayout) findViewById(R.id.ll_net_flow_speed));

		this.surfaceView = ((VideoSurfaceView) findViewById(R.id.live_surface_view));
		// Gives the surface the UI handler to report playback events through.
		this.surfaceView.setPlayHandler(this.uiHandler);
		this.liveVideoFrame = ((LiveVideoFrame) findViewById(R.id.live_video_frame));
		this.liveVideoFrame
				.setLiveVideoExtendsListener(new ControlsVisibilityListener(
						this));
		this.fullscreen = ((ImageView) findViewById(R.id.iv_fullscreen));
		this.extrasurface = findViewById(R.id.live_video_window);
		this.ll_button = ((FrameLayout) findViewById(R.id.fl_button));
		this.fullscreen.setOnClickListener(this);

		this.rl_recording = ((RelativeLayout) findViewById(R.id.rl_recording_detail));
		this.rec = ((ImageView) findViewById(R.id.iv_recording_status));
		this.tv_recordingTick = ((Chronometer) findViewById(R.id.iv_recording_time));
		this.tv_recordingTick
				.setOnChronometerTickListener(new ElapsedTickListener(this));

		this.audio = ((RelativeLayout) findViewById(R.id.audio));
		this.audioIcon = ((ImageView) findViewById(R.id.imgv_audio));
		this.snap = ((RelativeLayout) findViewById(R.id.snap));
		this.snapIcon = ((ImageView) findViewById(R.id.imgv_snap));
		this.video = ((RelativeLayout) findViewById(R.id.video));
		this.imageVideo = ((ImageView) findViewById(R.id.imgv_video));
		this.infrare = ((RelativeLayout) findViewById(R.id.infrare));
		this.iIcon = ((ImageView) findViewById(R.id.imgv_infrare));
		this.hd = ((RelativeLayout) findViewById(R.id.hd_sd));
		this.hdIcon = ((ImageView) findViewById(R.id.iv_hd_sd));
		this.cruise = ((RelativeLayout) findViewById(R.id.cruise));
		this.cruiseIcon = ((ImageView) findViewById(R.id.imgv_cruise));
		this.ptz = ((RelativeLayout) findViewById(R.id.ptz));
		this.ptzIcon = ((ImageView) findViewById(R.id.imgv_ptz));
		this.music = ((RelativeLayout) findViewById(R.id.music));
		this.musicIcon = ((ImageView) findViewById(R.id.imgv_music));

		this.mirrorflip = ((RelativeLayout) findViewById(R.id.mirrorflip));
		this.mirrorflipIcon = ((ImageView) findViewById(R.id.iv_mirrorflip));


		this.mImgReddot = ((ImageView) findViewById(R.id.img_reddot));
		if (this.mImgReddot != null) {
			this.mImgReddot.setVisibility(View.GONE);
		}
		this.audio.setOnClickListener(this);
		this.snap.setOnClickListener(this);
		this.video.setOnClickListener(this);
		this.infrare.setOnClickListener(this);
		this.hd.setOnClickListener(this);
		this.cruise.setOnClickListener(this);
		this.ptz.setOnClickListener(this);
		this.music.setOnClickListener(this);
		this.mirrorflip.setOnClickListener(this);

		this.control_panel = findViewById(R.id.ll_operview);
		// The panels stay as uninflated stubs until each one is first opened.
		this.talkStub = ((ViewStub) findViewById(R.id.stub_audio_talk));
		this.infrareStub = ((ViewStub) findViewById(R.id.stub_operview_ir));
		this.hdStub = ((ViewStub) findViewById(R.id.stub_operview_hd_sd));
		this.cruiseStub = ((ViewStub) findViewById(R.id.stub_operview_cruise));
		this.ptzStub = ((ViewStub) findViewById(R.id.stub_operview_ptz));
		this.musicStub = ((ViewStub) findViewById(R.id.stub_operview_music));
		this.extraStub = ((ViewStub) findViewById(R.id.stub_operview_mirrorflip));
		

		initLayoutParams();
	}

	private void initLayoutParams() {
		// screenWidth is split into five units. For example, 1080 gives a hideUnit of 216, so
		// each tool button is 216×216 and each panel is 1080×432.
		this.hideUnit = (AppState.screenWidth / 5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				this.hideUnit, this.hideUnit);
		this.audio.setLayoutParams(params);
		this.snap.setLayoutParams(params);
		this.video.setLayoutParams(params);
		this.hd.setLayoutParams(params);
		this.infrare.setLayoutParams(params);
		this.cruise.setLayoutParams(params);
		this.ptz.setLayoutParams(params);
		this.music.setLayoutParams(params);
		this.mirrorflip.setLayoutParams(params);
		
		this.layoutParams = new FrameLayout.LayoutParams(
				AppState.screenWidth, this.hideUnit * 2);
		this.control_panel.setLayoutParams(this.layoutParams);
		// Runs LayoutParamsUpdateTask after the video window has been laid out.
		this.extrasurface.post(new LayoutParamsUpdateTask(this));
	}

	/**
	 * Back is always consumed and closes the screen with a slide-out. Other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithTransition2();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private void finishWithTransition2() {
		// The activity leaves addFlowActivities before finishing. The transition override is
		// applied after finish so it affects this exit.
		AppState.addFlowActivities.remove(this);
		finish();
		overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		// In full screen, any click restarts the countdown that hides the controls.
		if (this.fullScreen) {
			scheduleHideControls();
		}
		switch (v.getId()) {
		case R.id.flip:
			// flipState takes the button's new selection, and lastMirrorAction makes
			// sendMirrorFlipCommand send a flip rather than a mirror.
			this.flipState = this.flipButton.isSelected() ? false : true;
			this.flipButton
					.setSelected((this.flipButton.isSelected() ? false : true));
			this.lastMirrorAction = R.id.flip;
			sendMirrorFlipCommand();
			break;
		case R.id.btn_navigate_left:
			this.resumed = false;
			finishWithTransition2();
			break;
		case R.id.btn_navigate_right:
			this.resumed = false;
			openDetailFragment();
			break;
		case R.id.audio:
			// showListenTalkPanel toasts and returns false when the camera is not connected.
			// Opening the panel also starts listening when the camera reports audioFlag 1, unless
			// video is being recorded.
			if (showListenTalkPanel()) {
				if ((this.camera.getProductInfo() == null)
						|| (this.camera.getProductInfo().audioFlag != 1)) {
					ToastUtil.show(this, R.string.live_video_no_support);
				} else {
					if (!this.recording) {
						startAudio();
					}
				}
			}
			break;
		case R.id.snap:
			onSnapClick();
			break;
		case R.id.video:
			onVideoClick();
			break;
		case R.id.ptz:
			// Uses the same capability tests as refreshControlEnabled: pan-tilt, zoom, Amba or the
			// reserve flag.
			if (this.camera.isRecording()) {
				if ((CommonUtils.hasPanTilt(this.camera))
						|| (CommonUtils.hasZoom(this.camera))
						|| (CommonUtils.isAmba(this.camera))
						|| (CommonUtils.hasReserveFlag(this.camera))) {
					showPtzPanel();
				} else {
					ToastUtil.show(this,
							R.string.live_video_no_support);
				}
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.cruise:
			if (this.camera.isRecording()) {
				if (CommonUtils
						.hasRs485(this.camera)) {
					showCruisePanel();
				} else {
					ToastUtil.show(this,
							R.string.live_video_no_support);
				}
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.infrare:
			if (this.camera.isRecording()) {
				showIrPanel();
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.mirrorflip:
			if (this.camera.isRecording()) {
				showMirrorFlipPanel();
				if (this.mirrorButton != null) {
					this.mirrorButton.setSelected(this.mirrorState == 1);
				}
				if (this.flipButton != null) {
					this.flipButton.setSelected(this.mirrorValue == 1);
				}
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.music:
			if (this.camera.isRecording()) {
				showMusicPanel();
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.hd_sd:
			if (this.camera.isRecording()) {
				showHdPanel();
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.imgbtn_preset_run:

			if (this.camera.isRecording()) {
				AppState.threadPool.submit(new PtzGoToPresetTask(this));
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.imgbtn_preset_add:
			if (this.camera.isRecording()) {
				showAddPresetDialog();
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.imgbtn_preset_reduce:
			if (this.camera.isRecording()) {
				try {
					// The spinner position indexes presetNames. A null array or a position out of
					// range throws, and the exception is only logged.
					String name = this.presetNames[this.presetSpinner
							.getSelectedItemPosition()];
					// The four built-in edge presets cannot be deleted.
					if ((name.equals(AppConstants.topMostKey))
							|| (name.equals(AppConstants.bottomMostKey))
							|| (name.equals(AppConstants.leftMostKey))
							|| (name.equals(AppConstants.rightMostKey))) {
						ToastUtil
								.show(this,
										R.string.live_video_cannot_del_default_preset);
					} else {
						AlertDialog ad = new AlertDialog.Builder(this)
								.setTitle(
										R.string.s_tip)
								.setMessage(
										getResources()
												.getString(
														R.string.live_video_FS_LivePlay_Delete_Preset_Remind)
												+ "--" + name + "？")
								.setPositiveButton(R.string.s_ok,
										new DeletePresetClickListener(this))
								.setNegativeButton(
										R.string.s_cancel,
										null).create();
						ad.show();
					}
				} catch (Exception localException) {
					LogUtil.error(
							"MyCameraDetailActivity",
							localException.getMessage());
				}
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.imgbtn_cruise_run:
			if (this.camera.isRecording()) {
				AppState.threadPool.submit(new PtzCruiseStartTask(this));
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.imgbtn_cruise_stop:
			if (this.camera.isRecording()) {
				AppState.threadPool.submit(new PtzCruiseStopTask(this));
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.btn_close_cruise:
		case R.id.btn_close_deploy:
		case R.id.btn_close_hd:
		case R.id.btn_close_listen_talk:
		case R.id.btn_close_music:
		case R.id.btn_close_ptz:
		case R.id.btn_close_ir:
		case R.id.btn_close_mirrorflip:
			hideOperationPanels();
			break;
		case R.id.rb_ipc_hd:
			// Status 0 is the state this case sets for HD, and it stores streamtype=1 in the
			// database. For example, from status 1 a tap on HD clears streamConfigReady, sets
			// status 0, updates the row and reconnects. A second switch before streamConfigReady
			// is restored is refused with a toast, and the radio goes back.
			if (this.camera.getStatus() != 0) {
				if (!this.streamConfigReady) {
					ToastUtil.show(this, getResources()
							.getString(R.string.live_video_sava_config));
					this.hdRadioGroup.check(R.id.rb_ipc_sd);
				} else {
					this.streamConfigReady = false;
					this.hdRadioGroup.check(R.id.rb_ipc_hd);
					this.camera.setStatus(0);
					String sql = "update tab_camera set streamtype=1 where seqno="
							+ this.camera.getSdkIndex();
					executeSql(sql);
					reloadLiveSession();
				}
			}
			break;
		case R.id.rb_ipc_sd:
			// Mirror of the HD case: status 1 is stored with streamtype=0.
			if (this.camera.getStatus() != 1) {
				if (!this.streamConfigReady) {
					ToastUtil.show(this, getResources()
							.getString(R.string.live_video_sava_config));
					this.hdRadioGroup.check(R.id.rb_ipc_hd);
				} else {
					this.streamConfigReady = false;
					this.hdRadioGroup.check(R.id.rb_ipc_sd);
					this.camera.setStatus(1);
					String sql = "update tab_camera set streamtype=0 where seqno="
							+ this.camera.getSdkIndex();
					executeSql(sql);
					reloadLiveSession();
				}
			}
			break;
		case R.id.rb_ir_on:
			if (this.camera.isRecording()) {
				// The radio is selected at once and irSwitching is set. InfraLedRunnable then
				// sends the chosen RecordMode and reports through uiHandler.
				this.extraRadioGroup.selectButton((RadioButton) findViewById(R.id.rb_ir_on));
				this.irSwitching = true;
				AppState.threadPool.submit(new InfraLedRunnable(this.camera
						.getLoginHandle(), RecordMode.OPEN, this.uiHandler));
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.rb_ir_auto:
			if (this.camera.isRecording()) {
				this.extraRadioGroup.selectButton((RadioButton) findViewById(R.id.rb_ir_auto));
				this.irSwitching = true;
				AppState.threadPool.submit(new InfraLedRunnable(this.camera
						.getLoginHandle(), RecordMode.AUTO, this.uiHandler));
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.rb_ir_off:
			if (this.camera.isRecording()) {
				this.extraRadioGroup.selectButton((RadioButton) findViewById(R.id.rb_ir_off));
				this.irSwitching = true;
				AppState.threadPool.submit(new InfraLedRunnable(this.camera
						.getLoginHandle(), RecordMode.CLOSE, this.uiHandler));
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.rb_ir_schedule:
			if (this.camera.isRecording()) {
				this.extraRadioGroup.selectButton((RadioButton) findViewById(R.id.rb_ir_schedule));
				this.irSwitching = true;
				AppState.threadPool.submit(new InfraLedRunnable(this.camera
						.getLoginHandle(), RecordMode.SCHEDULE, this.uiHandler));
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.btn_audio:

			// Plain listen toggle. It needs a connection and the camera's audioFlag of 1.
			if (this.camera.isRecording()) {
				if ((camera.getProductInfo() != null)
						&& (this.camera.getProductInfo().audioFlag == 1)) {
					toggleAudio();
				} else {
					ToastUtil.show(this,
							R.string.live_video_no_support);
				}
			} else {
				ToastUtil.show(this,
						R.string.live_video_conn_device);
			}
			break;
		case R.id.btn_audio_aec:
			toggleAudioAec();
			break;
		case R.id.btn_talk_aec:
			// The button's selection picks start or stop. isAEC true keeps listening untouched
			// while talking.
			if (this.talkAecButton.isSelected()) {
				stopTalkPress(true);
			} else {
				startTalkPress(true);
			}
			break;
		case R.id.mirror:
			this.flipState = (this.mirrorButton.isSelected() ? false : true);
			this.mirrorButton
					.setSelected((this.mirrorButton.isSelected() ? false : true));
			this.lastMirrorAction = R.id.mirror;
			sendMirrorFlipCommand();
			break;
		case R.id.imgv_pre:
			AppState.threadPool.submit(new MusicPlayPreTask(this));
			break;
		case R.id.imgv_play:
			// Ignored until musicState exists and no earlier press is pending. The current play
			// state picks stop or start.
			if ((this.musicState != null) && (!this.musicBusy)) {
				this.ismusicTouch = true;
				this.musicBusy = true;
				if (this.musicState.isPlaying == 1) {
					AppState.threadPool.submit(new StopMusicTask(this));
				} else {
					AppState.threadPool.submit(new StartMusicTask(this));
				}
			}
			break;
		case R.id.imgv_next:
			AppState.threadPool.submit(new NextMusicTask(this));
			break;
		case R.id.iv_fullscreen:
			this.fullScreenRequested = true;
			toggleFullScreen();
			break;

		case R.id.ll_titleanddown:
			showCameraPicker();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the requested orientation changes here. The full-screen layout switch follows when the
	 * configuration changes and updateOrientationLayout runs.
	 */
	private void toggleFullScreen() {
		if (this.fullScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			this.landscapeRequested = true;
			this.portraitRequested = false;
			if (this.ll_button != null) {
				this.ll_button.setVisibility(View.VISIBLE);
			}
			if (this.fullscreen != null) {
				this.fullscreen
						.setImageResource(R.drawable.a_sel_tofullscr_arrow);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			if (this.fullscreen != null) {
				this.fullscreen
						.setImageResource(R.drawable.a_sel_toexitfullscr_arrow);
			}
			this.portraitRequested = true;
			this.landscapeRequested = false;
		}
	}

	/**
	 * pos is -1 when the current camera is not in AppState.cameraList. The choice comes back
	 * through uiHandler.
	 */
	private void showCameraPicker() {
		String[] cameraNames = getCameraNames();
		int pos = findCameraIndex();
		LogUtil
				.info("MyCameraDetailActivity", "当前的cam的位置 : "+ pos);
		new DropDownDialog2(this, pos, cameraNames,
				this.uiHandler, 0).show();
	}

	private String[] getCameraNames() {
		String[] names = new String[AppState.cameraList.size()];
		for (int i = 0; i < AppState.cameraList.size(); i++) {
			names[i] = AppState.cameraList.get(i).getCameraName();
		}
		return names;
	}

	private void onVideoClick() {
		if (this.camera.isRecording()) {
			this.recordRequested = true;
			toggleRecording();
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	private void onSnapClick() {
		if (this.camera.isRecording()) {
			takeSnapshot();
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	/**
	 * A ViewStub inflates on its first setVisibility(VISIBLE) and keeps reporting VISIBLE after
	 * that, so the lookup and wiring block runs once. On every call, audioMode picks the
	 * echo-cancel row (1) or the plain row, and the listen button is disabled while video is
	 * recording. The method returns false, after a toast, when not connected.
	 */
	private boolean showListenTalkPanel() {
		boolean success = true;
		if (this.camera.isRecording()) {
			if (this.talkStub.getVisibility() != View.VISIBLE) {
				this.listenTalkShown = true;
				if (this.talkStub != null) {
					this.talkStub.setVisibility(View.VISIBLE);
				}
				this.talkPanel = findViewById(R.id.rl_listen_talk);
				this.button = ((Button) findViewById(R.id.btn_hold_to_talk));
				this.talkAecButton = ((ImageButton) findViewById(R.id.btn_talk_aec));
				this.audioAecButton = ((ImageButton) findViewById(R.id.btn_audio_aec));
				this.audioAecButton.setOnClickListener(this);
				this.talkAecButton.setOnClickListener(this);

				this.talkGestureDetector = new GestureDetector(this,
						new LongPressTalkListener(this));
				// The hold-to-talk button uses TalkTouchListener, and the long-press detector is
				// created alongside it.
				this.button.setOnTouchListener(new TalkTouchListener(this));
				
				this.mIb_SetReSolution = ((ImageButton) findViewById(R.id.btn_audio));
				this.mIb_SetReSolution.setOnClickListener(this);
				findViewById(R.id.btn_close_listen_talk).setOnClickListener(
						this);
				this.mIb_SetReSolution.setEnabled(CommonUtils
						.hasAudio(this.camera));
				this.button.setEnabled(CommonUtils
						.hasTalk(this.camera));

				this.audioAecButton.setEnabled(CommonUtils
						.hasAudio(this.camera));

				this.talkAecButton.setEnabled(CommonUtils
						.hasTalk(this.camera));

			}

			if (1 == audioMode) {
				findViewById(R.id.ll_audio_talk_aec).setVisibility(
						View.VISIBLE);
				findViewById(R.id.ll_audio_talk)
						.setVisibility(View.GONE);
				if (CommonUtils
						.hasAudio(this.camera)) {
					this.audioAecButton.setEnabled(!this.recording);
				}
			} else {
				findViewById(R.id.ll_audio_talk).setVisibility(
						View.VISIBLE);
				findViewById(R.id.ll_audio_talk_aec)
						.setVisibility(View.GONE);
				if (CommonUtils
						.hasAudio(this.camera)) {
					this.mIb_SetReSolution.setEnabled(!this.recording);
				}
			}
			if (this.talkPanel != null) {
				this.talkPanel.setLayoutParams(this.layoutParams);
				this.talkPanel.setVisibility(View.VISIBLE);
			}
			if (this.control_panel != null) {
				this.control_panel.setVisibility(View.INVISIBLE);
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
			success = false;
		}
		return success;
	}

	/**
	 * Passes only the LED and night-light extras that the camera's alarm mode supports. The keys
	 * are the same ones readIntentExtras reads back.
	 */
	private void openDetailFragment() {
		Intent intent = new Intent(this,
				MyCameraDetailFragmentActivity.class);

		int alarmMode = CommonUtils.getAlarmMode(this.camera);

		if (alarmMode == Camera.maxLengthLarge) {
			intent.putExtra("it_isOpenLed", this.ledOpen);
			intent.putExtra("it_isOpenNightLight", this.nightLightOpen);
		} else if (alarmMode == Camera.maxLengthMedium) {
			intent.putExtra("it_isOpenNightLight", this.nightLightOpen);
		} else if (alarmMode == Camera.maxLengthSmall) {
			intent.putExtra("it_isOpenLed", this.ledOpen);
		}
		startActivity(intent);
	}

	/**
	 * Does nothing until controlsReady is set and the camera is connected. The toolbar audio
	 * button is enabled if either listening or talking is supported, and each panel button follows
	 * the camera's capability. Infrared is enabled only when isReserve2Bit5Clear holds.
	 */
	final void refreshControlEnabled() {
		if ((this.controlsReady) && (this.camera.isRecording())) {
			updateCameraControls();
			if ((!CommonUtils.hasAudio(this.camera))
					&& (!CommonUtils
							.hasTalk(this.camera))) {
				this.audio.setEnabled(false);
				this.audioIcon.setEnabled(false);
			} else {
				this.audio.setEnabled(true);
				this.audioIcon.setEnabled(true);
				if (this.mIb_SetReSolution != null) {
					this.mIb_SetReSolution.setEnabled(CommonUtils
							.hasAudio(this.camera));
				}
				if (this.button != null) {
					this.button.setEnabled(CommonUtils
							.hasTalk(this.camera));
				}
				if (this.audioAecButton != null) {
					this.audioAecButton.setEnabled(CommonUtils
							.hasAudio(this.camera));
				}
				if (this.talkAecButton != null) {
					this.talkAecButton.setEnabled(CommonUtils
							.hasTalk(this.camera));
				}
			}
			if ((CommonUtils.hasPanTilt(this.camera))
					|| (CommonUtils.hasZoom(this.camera))
					|| (CommonUtils.isAmba(this.camera))
					|| (CommonUtils
							.hasReserveFlag(this.camera))) {
				this.ptz.setEnabled(true);
				this.ptzIcon.setEnabled(true);
			} else {
				this.ptz.setEnabled(false);
				this.ptzIcon.setEnabled(false);
			}
			if (CommonUtils.hasRs485(this.camera)) {
				this.cruise.setEnabled(true);
				this.cruiseIcon.setEnabled(true);
			} else {
				this.cruise.setEnabled(false);
				this.cruiseIcon.setEnabled(false);
			}
			if (CommonUtils
					.isReserve2Bit5Clear(this.camera)) {
				this.infrare.setEnabled(true);
				this.iIcon.setEnabled(true);
			} else {
				this.infrare.setEnabled(false);
				this.iIcon.setEnabled(false);
			}
			if (!CommonUtils
					.hasReserve3Flag(this.camera)) {
				this.music.setEnabled(false);
				this.musicIcon.setEnabled(false);
			} else {
				this.music.setEnabled(true);
				this.musicIcon.setEnabled(true);
			}
		}
	}

	static void enableControls(MyCameraDetailActivity activity, boolean enabled) {
		activity.setControlsEnabled(enabled);
	}

	/**
	 * Every view is null-checked because this runs from onCreate before panels exist and again
	 * after close. Enabling turns all toolbar buttons on, then refreshControlEnabled narrows them
	 * to what the camera supports. Disabling leaves buttons inside the panels alone.
	 */
	void setControlsEnabled(boolean enabled) {
		if (this.audio != null) {
			this.audio.setEnabled(enabled);
		}
		if (this.audioIcon != null) {
			this.audioIcon.setEnabled(enabled);
		}
		if (this.ptz != null) {
			this.ptz.setEnabled(enabled);
		}
		if (this.ptzIcon != null) {
			this.ptzIcon.setEnabled(enabled);
		}
		if (this.cruise != null) {
			this.cruise.setEnabled(enabled);
		}
		if (this.cruiseIcon != null) {
			this.cruiseIcon.setEnabled(enabled);
		}
		if (this.music != null) {
			this.music.setEnabled(enabled);
		}
		if (this.musicIcon != null) {
			this.musicIcon.setEnabled(enabled);
		}
		if (this.snap != null) {
			this.snap.setEnabled(enabled);
		}
		if (this.snapIcon != null) {
			this.snapIcon.setEnabled(enabled);
		}
		if (this.video != null) {
			this.video.setEnabled(enabled);
		}
		if (this.imageVideo != null) {
			this.imageVideo.setEnabled(enabled);
		}
		if (this.infrare != null) {
			this.infrare.setEnabled(enabled);
		}
		if (this.iIcon != null) {
			this.iIcon.setEnabled(enabled);
		}
		if (this.hdIcon != null) {
			this.hdIcon.setEnabled(enabled);
		}
		if (this.hd != null) {
			this.hd.setEnabled(enabled);
		}
		if (this.mirrorflip != null) {
			this.mirrorflip.setEnabled(enabled);
		}
		if (this.mirrorflipIcon != null) {
			this.mirrorflipIcon.setEnabled(enabled);
		}
		if (enabled) {
			refreshControlEnabled();
		}
	}

	/**
	 * Closes any open panel and shows the loading overlay over a black surface.
	 */
	private void showConnectingView() {
		hideOperationPanels();
		if (this.surfaceView != null) {
			this.surfaceView.setBackgroundResource(R.color.black);
			LogUtil
					.info("MyCameraDetailActivity", "showConnectingView");
			this.surfaceView.drawAllowed = true;
		}
		if (this.loading != null) {
			this.loading.setVisibility(View.VISIBLE);
		}
		if (this.startLoading != null) {
			this.startLoading.setVisibility(View.VISIBLE);
		}
		if (this.loadingTextView != null) {
			this.loadingTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the surface's default picture and removes the overlay.
	 */
	private void hideConnectingView() {
		if (this.surfaceView != null) {
			this.surfaceView
					.setBackgroundResource(R.drawable.live_surface_default_view);
		}
		if (this.loading != null) {
			this.loading.setVisibility(View.GONE);
		}
	}

	@SuppressLint({ "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press keeps the controls showing by cancelling the pending hide.
				this.controlsAutoHide = false;
				onTouchActivity();
				switch (v.getId()) {
				case R.id.imgbtn_ptz_zoomadd:
					if (this.camera.isRecording()) {
						this.zoomAddButton.setSelected(true);
						AppState.threadPool.submit(new PtzZoomRunnable(
								this.camera, 0));
					} else {
						ToastUtil.show(this,
								R.string.live_video_conn_device);
					}
					break;
				case R.id.imgbtn_ptz_zoomreduce:
					if (this.camera.isRecording()) {
						this.zoomReduceButton.setSelected(true);
						AppState.threadPool.submit(new PtzZoomRunnable(
								this.camera, 1));
					} else {
						ToastUtil.show(this,
								R.string.live_video_conn_device);
					}
					break;
				// Pan codes are 0 up, 1 down, 2 left, 3 right and 8 centre, and 9 stops. The four
				// directions are allowed with pan-tilt or when getVideoHandle() is 1, but the
				// centre only with pan-tilt.
				case R.id.imgbtn_ptz_up:
					if ((CommonUtils.hasPanTilt(this.camera))
							|| (this.camera.getVideoHandle() == 1)) {
						AppState.threadPool.submit(new PtzCmdRunnable(
								this.camera, 0));
						this.ptzLayout
								.setBackgroundResource(R.drawable.ptz_control_up);
					} else {
						ToastUtil.show(this,
								R.string.live_video_no_support);
					}
					break;
				case R.id.imgbtn_ptz_left:
					if ((CommonUtils.hasPanTilt(this.camera))
							|| (this.camera.getVideoHandle() == 1)) {
						AppState.threadPool.submit(new PtzCmdRunnable(
								this.camera, 2));
						this.ptzLayout
								.setBackgroundResource(R.drawable.ptz_control_left);
					} else {
						ToastUtil.show(this,
								R.string.live_video_no_support);
					}
					break;
				case R.id.imgbtn_ptz_center:
					if (CommonUtils
							.hasPanTilt(this.camera)) {
						AppState.threadPool.submit(new PtzCmdRunnable(
								this.camera, 8));
						this.ptzLayout
								.setBackgroundResource(R.drawable.ptz_control_center);
					} else {
						ToastUtil.show(this,
								R.string.live_video_no_support);
					}
					break;
				case R.id.imgbtn_ptz_right:
					if ((CommonUtils.hasPanTilt(this.camera))
							|| (this.camera.getVideoHandle() == 1)) {
						AppState.threadPool.submit(new PtzCmdRunnable(
								this.camera, 3));
						this.ptzLayout
								.setBackgroundResource(R.drawable.ptz_control_right);
					} else {
						ToastUtil.show(this,
								R.string.live_video_no_support);
					}
					break;
				case R.id.imgbtn_ptz_down:
					if ((CommonUtils.hasPanTilt(this.camera))
							|| (this.camera.getVideoHandle() == 1)) {
						AppState.threadPool.submit(new PtzCmdRunnable(
								this.camera, 1));
						this.ptzLayout
								.setBackgroundResource(R.drawable.ptz_control_down);
					} else {
						ToastUtil.show(this,
								R.string.live_video_no_support);
					}
					break;
				// Focus codes are 1 for add and 0 for reduce, and 2 stops. Zoom codes are 0 for
				// add and 1 for reduce, and 2 stops.
				case R.id.btn_ptz_focusadd:
					if (this.camera.isRecording()) {
						this.focusAddButton.setSelected(true);
						if (CommonUtils.hasReserveFlag(this.camera)) {
							AppState.threadPool.submit(new PtzFocusRunnable(
									this.camera, 1));
						} else {
							ToastUtil.show(this,
									R.string.live_video_no_support);
						}
					} else {
						ToastUtil.show(this,
								R.string.live_video_conn_device);
					}
					break;
				case R.id.btn_ptz_focusreduce:
					if (this.camera.isRecording()) {
						this.focusReduceButton.setSelected(true);
						if (CommonUtils.hasReserveFlag(this.camera)) {
							AppState.threadPool.submit(new PtzFocusRunnable(
									this.camera, 0));
						} else {
							ToastUtil.show(this,
									R.string.live_video_no_support);
						}
					} else {
						ToastUtil.show(this,
								R.string.live_video_conn_device);
					}
					break;
				default:
					break;
				}

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (this.fullscreen != null) {
					scheduleHideControls();
				}
				switch (v.getId()) {
				// Zoom and focus stop codes are sent on release without checking the connection.
				case R.id.imgbtn_ptz_zoomadd:
				case R.id.imgbtn_ptz_zoomreduce:
					this.zoomAddButton.setSelected(false);
					this.zoomReduceButton.setSelected(false);
					AppState.threadPool.submit(new PtzZoomRunnable(this.camera,
							2));
					break;
				case R.id.imgbtn_ptz_up:
				case R.id.imgbtn_ptz_left:
				case R.id.imgbtn_ptz_right:
				case R.id.imgbtn_ptz_down:
					if ((CommonUtils.hasPanTilt(this.camera))
							|| (this.camera.getVideoHandle() == 1)) {
						AppState.threadPool.submit(new PtzCmdRunnable(
								this.camera, 9));
						this.ptzLayout
								.setBackgroundResource(R.drawable.ptz_control);
					}
					break;
				case R.id.imgbtn_ptz_center:
					if (CommonUtils
							.hasPanTilt(this.camera)) {
						this.ptzLayout
								.setBackgroundResource(R.drawable.ptz_control);
					}
					break;
				case R.id.btn_ptz_focusadd:
				case R.id.btn_ptz_focusreduce:
					this.focusAddButton.setSelected(false);
					this.focusReduceButton.setSelected(false);
					AppState.threadPool.submit(new PtzFocusRunnable(
							this.camera, 2));
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Clears AppState.wifiConnected and the cached snapshot, sets the title and shows the
	 * connecting view. ConnectCheckTask then runs on the pool.
	 */
	private void reloadLiveSession() {
		AppState.wifiConnected = false;
		AppState.snapshotBitmap = null;
		LogUtil.info("MyCameraDetailActivity",
				"set  Global.snapBmp = null");
		if (this.titleView != null) {
			this.titleView.setText(this.camera.getCameraName());
		}
		showConnectingView();
		AppState.threadPool.execute(new ConnectCheckTask(this));
	}

	/**
	 * Sets the camera's recording and online flags. When the activity is no longer active,
	 * showErrorAndReset returns at once, so only those two flags change.
	 */
	final void onLoginSuccess() {
		this.camera.setRecording(true);

		this.camera.setOnline(true);
		if (this.activityActive) {
			// Only admin accounts go on to the live view. An empty password sends the user to
			// ModifyAccountActivity instead.
			if (this.camera.getUserRight() == UserRight.ADMIN) {
				if (this.camera.getPassword().equals("")) {
					Intent intent = new Intent();
					intent.setClass(
							this, ModifyAccountActivity.class);
					startActivity(intent);
				} else {
					startLiveSession();
				}
			} else {
				showErrorAndReset(R.string.fs_setup_permission_err);
			}
		} else {
			showErrorAndReset(0);
		}
	}

	/**
	 * Starts or stops only when audioOpened and the button's selection agree. In any other
	 * combination nothing is sent. AudioSwitchRunnable reports the result through uiHandler.
	 */
	private void toggleAudio() {
		if (this.camera.isRecording()) {
			if (this.audioOpened) {
				if ((this.mIb_SetReSolution != null)
						&& (this.mIb_SetReSolution.isSelected())) {
					stopAudio();
				}
			} else if ((this.mIb_SetReSolution != null)
					&& (!this.mIb_SetReSolution.isSelected())) {
				startAudio();
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	/**
	 * Same rule as toggleAudio, using the echo-cancel row's button.
	 */
	private void toggleAudioAec() {
		if (this.camera.isRecording()) {
			if (this.audioOpened) {
				if ((this.audioAecButton != null)
						&& (this.audioAecButton.isSelected())) {
					stopAudio();
				}
			} else if ((this.audioAecButton != null)
					&& (!this.audioAecButton.isSelected())) {
				startAudio();
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	private void startAudio() {
		LogUtil.info("MyCameraDetailActivity", "  开始音频");
		ToastUtil.show(this, getResources().getString(
				R.string.live_video_start_audio));
		AppState.threadPool.submit(new AudioSwitchRunnable(this.camera, true,
				this.uiHandler));
	}

	private void stopAudio() {
		LogUtil.info("MyCameraDetailActivity", " 停止音频");
		ToastUtil.show(this, getResources().getString(
				R.string.live_video_stop_audio));
		AppState.threadPool.submit(new AudioSwitchRunnable(this.camera, false,
				this.uiHandler));
	}

	/**
	 * Ends audio playback and clears the selection on the three audio views. In mode 1 it calls
	 * AecCloseAudio. Otherwise it clears the AudioPlayer's running flag and joins it, retrying
	 * after each interrupt, so the caller blocks until that thread ends. Only then is the track
	 * stopped and the reference dropped.
	 */
	final void stopTalk() {
		if (this.mIb_SetReSolution != null) {
			this.mIb_SetReSolution.setSelected(false);
		}
		if (this.audioIcon != null) {
			this.audioIcon.setSelected(false);
		}
		if (this.audioAecButton != null) {
			this.audioAecButton.setSelected(false);
		}
		if (1 == this.audioMode) {
			FosSdkJNI.AecCloseAudio();
		} else if (this.audioThread != null) {
			this.audioThread.running = false;
			if (this.audioThread != null) {
				for (;;) {
					try {
						this.audioThread.join();
						break;
					} catch (InterruptedException e) {
					}
				}
			}
			this.audioThread.stopTrack();
			this.audioThread = null;
		}
	}

	/**
	 * An AudioPlayer is created only when none exists, so repeated calls never start a second
	 * thread. The track is started before the thread runs.
	 */
	final void startTalk() {
		if (this.mIb_SetReSolution != null) {
			this.mIb_SetReSolution.setSelected(true);
		}
		if (this.audioIcon != null) {
			this.audioIcon.setSelected(true);
		}
		if (this.audioAecButton != null) {
			this.audioAecButton.setSelected(true);
		}
		if (1 == this.audioMode) {
			FosSdkJNI.AecOpenAudio();
		} else if (this.audioThread == null) {
			this.audioThread = new AudioPlayer(this.camera.getLoginHandle());
			this.audioThread.running = true;
			this.audioThread.startTrack();
			this.audioThread.start();
		}
	}

	static void pressTalk(MyCameraDetailActivity activity, boolean isAEC) {
		activity.startTalkPress(isAEC);
	}

	/**
	 * Requires a connection and talkFlag 1. For a plain hold, listening is paused while the user
	 * speaks and is remembered in talkResumeNeeded. The hint toast is centred in full screen and
	 * otherwise placed above the video. TalkRunnable(true) then opens the talk channel.
	 */
	void startTalkPress(boolean isAEC) {
		if (this.camera.isRecording()) {
			if ((this.camera.getProductInfo() != null)
					&& (this.camera.getProductInfo().talkFlag == 1)) {
				if (!isAEC) {
					if (this.audioOpened) {
						this.talkResumeNeeded = true;
						stopTalk();
					} else {
						this.talkResumeNeeded = false;
					}
					if (this.fullScreen) {
						ToastUtil
								.showCentered(
										getApplicationContext(),
										R.string.live_video_long_click_mic);
					} else {
						ToastUtil.showAboveView(getApplicationContext(),
								this.surfaceView,
								R.string.live_video_long_click_mic);
					}
				}
				AppState.threadPool.submit(new TalkRunnable(this.camera, true,
						this.uiHandler));
			} else {
				ToastUtil.show(this,
						R.string.live_video_no_support);
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	static void releaseTalk(MyCameraDetailActivity activity, boolean isAEC) {
		activity.stopTalkPress(isAEC);
	}

	/**
	 * Restarts listening if startTalkPress paused it, then TalkRunnable(false) closes the talk
	 * channel.
	 */
	void stopTalkPress(boolean isAEC) {
		if (this.camera.isRecording()) {
			if ((this.camera.getProductInfo() != null)
					&& (this.camera.getProductInfo().talkFlag == 1)) {
				if (!isAEC) {
					if (this.talkResumeNeeded) {
						startTalk();
					}
				}
				AppState.threadPool.submit(new TalkRunnable(this.camera, false,
						this.uiHandler));
			} else {
				ToastUtil.show(this,
						R.string.live_video_no_support);
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	/**
	 * "mounted" is Environment.MEDIA_MOUNTED. While snapshotInProgress is set, further taps are
	 * ignored.
	 */
	private void takeSnapshot() {
		if (this.camera.isRecording()) {
			if (Environment.getExternalStorageState().equals("mounted")) {
				if (!this.snapshotInProgress) {
					this.snapshotInProgress = true;
					this.surfaceView.captureSnapshot();
					this.liveVideoFrame.showSnapshotEffect();
				}
			} else {
				ToastUtil.show(this,
						R.string.live_video_not_find_sdcard);
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	/**
	 * An MJ codec stream or a lost connection refuses recording. recordRequested marks a user tap,
	 * so toasts appear only for taps. When stopped, recording needs mounted storage with at least
	 * MIN_SDCARD_SPACE free. For example, 200 MB (209,715,200 bytes) is below 262,144,000, so
	 * recording does not start and the flag stays unchanged.
	 */
	private void toggleRecording() {
		if (this.camera != null) {
			if (this.camera.getCodecLabel() == StreamCodec.MJ.getLabel()) {
				this.recordActive = false;
				this.recordingTask = null;
				if (this.recordRequested) {
					this.recordRequested = false;
					ToastUtil.show(this,
							R.string.live_video_not_support_record);
				}
				return;
			}
			if (!this.camera.isRecording()) {
				this.recordActive = false;
				this.recordingTask = null;
				if (this.recordRequested) {
					this.recordRequested = false;
					ToastUtil.show(this,
							R.string.live_video_conn_device);
				}
				return;
			}
		}
		if (this.recording) {
			stopRecording(false);
		} else {
			if (!Environment.getExternalStorageState().equals("mounted")) {
				ToastUtil.show(this,
						R.string.live_video_not_find_sdcard);
				return;
			}
			if (DeviceInfo.getAvailableStorage() < MIN_SDCARD_SPACE) {
				if (this.recordRequested) {
					this.recordRequested = false;
					ToastUtil.show(this,
							R.string.live_video_not_enough_sdsize);
				}
				return;
			}
			startRecording();
		}
		// Reached only after a start or stop has run, so the flag follows what was actually
		// requested.
		this.recording = (!this.recording);
	}

	/**
	 * The record button is disabled while DelayedSendTask runs. The file path is the per-camera
	 * Video directory plus a yyyy-MM-dd-HH-mm-ss name, passed to RecordVideoRunnable.
	 */
	final void startRecording() {
		this.video.setEnabled(false);
		this.imageVideo.setEnabled(false);
		AppState.threadPool.submit(new DelayedSendTask(this));
		this.recordActive = true;
		if (this.recordRequested) {
			this.recordRequested = false;
			ToastUtil.show(this, getResources().getString(
					R.string.live_video_start_record));
		}
		this.recordDirectory = getRecordDirectory();
		this.recordFileName = getRecordFileName();
		AppState.threadPool.submit(new RecordVideoRunnable(this.camera, true,
				this.recordDirectory + this.recordFileName, this.uiHandler));
	}

	static void endRecording(MyCameraDetailActivity activity, boolean isForce) {
		activity.stopRecording(isForce);
	}

	/**
	 * Posts message 1141 to uiHandler first, then clears the recording bookkeeping. With isForce,
	 * StopRecord runs at once on the calling thread and its result is logged. Otherwise a
	 * RecordVideoRunnable(false) is queued. The indicator is hidden and the chronometer is reset
	 * to now. The recording field is left for callers to change.
	 */
	private void stopRecording(boolean isForce) {
		this.uiHandler.sendEmptyMessage(1141);
		if (this.recordRequested) {
			this.recordRequested = false;
			ToastUtil.show(this, getResources().getString(
					R.string.live_video_stop_record));
		}
		this.recordActive = false;
		this.recordingTask = null;
		if (isForce) {
			LogUtil.info("MyCameraDetailActivity",
					"Force to stop record , stop result = "
							+ FosSdkJNI.StopRecord(this.camera
									.getLoginHandle()));
		} else {
			AppState.threadPool.submit(new RecordVideoRunnable(this.camera,
					false, "", this.uiHandler));
		}
		this.rl_recording.setVisibility(View.INVISIBLE);
		this.rec.setVisibility(View.INVISIBLE);

		this.tv_recordingTick.setBase(SystemClock.elapsedRealtime());
		this.tv_recordingTick.stop();
	}

	final String getRecordDirectory() {
		// Recordings go under AppState.appFolder + "Video" + the camera mac, each
		// followed by a separator.
		String directory = AppState.appFolder
				+ "Video" + File.separator
				+ this.camera.getMac() + File.separator;
		File file = new File(directory);
		if (!file.exists()) {
			file.mkdirs();
		}
		return directory;
	}

	/**
	 * Locale.US keeps ASCII digits whatever the device language. The one-second resolution means
	 * two starts within the same second get the same name.
	 */
	final String getRecordFileName() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
				Locale.US);
		String fileName = sdf.format(new Date());
		return fileName;
	}

	/**
	 * Restores the idle record icon and clears the recording bookkeeping.
	 */
	private void resetVideoButton() {
		this.imageVideo.setBackgroundResource(R.drawable.a_sel_ipc_video);
		this.recordingTask = null;
		this.recordActive = false;
	}

	/**
	 * Inflates the panel and wires the four mode buttons once. Every show re-checks irMode and
	 * hides the toolbar behind the panel.
	 */
	private void showIrPanel() {
		if (this.infrareStub.getVisibility() != View.VISIBLE) {
			if (this.infrareStub != null) {
				this.infrareStub.setVisibility(View.VISIBLE);
			}
			this.infrarePanel = findViewById(R.id.fl_ir);
			findViewById(R.id.rb_ir_auto).setOnClickListener(this);
			findViewById(R.id.rb_ir_on).setOnClickListener(this);
			findViewById(R.id.rb_ir_off).setOnClickListener(this);
			findViewById(R.id.rb_ir_schedule).setOnClickListener(this);
			findViewById(R.id.btn_close_ir).setOnClickListener(this);
			this.extraRadioGroup = ((MultiLineRadioGroup) findViewById(R.id.rg_ir));
		}
		if (this.infrarePanel != null) {
			this.infrarePanel.setLayoutParams(this.layoutParams);
			this.infrarePanel.setVisibility(View.VISIBLE);
		}
		if (this.control_panel != null) {
			this.control_panel.setVisibility(View.INVISIBLE);
		}
		if (this.extraRadioGroup != null) {
			this.extraRadioGroup.checkById(this.irMode);
		}
	}

	/**
	 * The seek bar is loaded with hdSdValue on each open, so it shows the last level the camera
	 * reported.
	 */
	private void showHdPanel() {
		if ((this.camera != null) && (this.camera.isRecording())) {
			if (this.hdStub.getVisibility() != View.VISIBLE) {
				if (this.hdStub != null) {
					this.hdStub.setVisibility(View.VISIBLE);
				}
				this.hdPanel = findViewById(R.id.fl_hd_sd);
				this.hdRadioGroup = ((RadioGroup) findViewById(R.id.rg_hdsd));
				
				findViewById(R.id.rb_ipc_hd).setOnClickListener(this);
				findViewById(R.id.rb_ipc_sd).setOnClickListener(this);
				findViewById(R.id.btn_close_hd).setOnClickListener(this);
				this.hdSeekBar = ((SeekBar) findViewById(R.id.sb_hdsd));
				this.hdSeekBar.setOnSeekBarChangeListener(this);
			}
			if (this.hdPanel != null) {
				this.hdPanel.setLayoutParams(this.layoutParams);
				this.hdPanel.setVisibility(View.VISIBLE);
			}
			if (this.control_panel != null) {
				this.control_panel.setVisibility(View.INVISIBLE);
			}
			this.hdSeekBar.setProgress(this.hdSdValue);
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	private void showCruisePanel() {
		if (this.camera.isRecording()) {
			if (this.cruiseStub.getVisibility() != View.VISIBLE) {
				if (this.cruiseStub != null) {
					this.cruiseStub.setVisibility(View.VISIBLE);
				}
				this.cruisePanel = findViewById(R.id.fl_cruise);
				this.cruiseSpinner = ((Spinner) findViewById(R.id.sp_cruise));
				this.presetRunButton = ((ImageButton) findViewById(R.id.imgbtn_preset_run));
				this.presetReduceButton = ((ImageButton) findViewById(R.id.imgbtn_preset_reduce));
				this.presetAddButton = ((ImageButton) findViewById(R.id.imgbtn_preset_add));
				this.presetSpinner = ((Spinner) findViewById(R.id.sp_preset));
				this.cruiseRunButton = ((ImageButton) findViewById(R.id.imgbtn_cruise_run));
				this.cruiseStopButton = ((ImageButton) findViewById(R.id.imgbtn_cruise_stop));

				findViewById(R.id.btn_close_cruise).setOnClickListener(this);
				this.presetRunButton.setOnClickListener(this);
				this.presetReduceButton.setOnClickListener(this);
				this.presetAddButton.setOnClickListener(this);
				this.cruiseRunButton.setOnClickListener(this);
				this.cruiseStopButton.setOnClickListener(this);
			}
			if (this.cruisePanel != null) {
				this.cruisePanel.setLayoutParams(this.layoutParams);
				this.cruisePanel.setVisibility(View.VISIBLE);
			}
			if (this.control_panel != null) {
				this.control_panel.setVisibility(View.INVISIBLE);
			}
			// Each opening of the panel gets its own tries.
			this.retryCount = 0;
			if ((this.cruiseList == null) || (this.cruiseList.size() <= 0)) {
				requestPresetPoints();
			} else {
				showPresetPoints(this.cruiseList);
			}
			if ((this.pointList == null) || (this.pointList.size() <= 0)) {
				requestCruiseMap();
			} else {
				showCruiseMaps(this.pointList);
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	/**
	 * Submits CruiseMapTask while retryCount is below 3. Otherwise it shows the failure toast and
	 * sends nothing.
	 */
	final void requestCruiseMap() {
		if (this.retryCount < 3) {
			AppState.threadPool.submit(new CruiseMapTask(this));
		} else {
			ToastUtil
					.show(
							getApplicationContext(),
							R.string.live_video_get_cuise_map_fail);
		}
	}

	/**
	 * Same cap of 3 as requestCruiseMap, with its own failure message.
	 */
	final void requestPresetPoints() {
		if (this.retryCount < 3) {
			AppState.threadPool.submit(new PresetPointListTask(this));
		} else {
			ToastUtil
					.show(
							getApplicationContext(),
							R.string.live_video_get_preset_point_fail);
		}
	}

	/**
	 * Control sizes come from hideUnit with integer division. For example, 216 gives upWidth
	 * 216/4*2 = 108 and upLength 216. The pad is 422 square (2×216−10), up and down are 216×108,
	 * left and right are 108×216, and the centre is 216×216.
	 */
	private void showPtzPanel() {
		if (this.camera.isRecording()) {
			if (this.ptzStub.getVisibility() != View.VISIBLE) {
				if (this.ptzStub != null) {
					this.ptzStub.setVisibility(View.VISIBLE);
				}
				this.ptzPanel = findViewById(R.id.fl_ptz);
				
				this.zoomAddButton = ((ImageButton) findViewById(R.id.imgbtn_ptz_zoomadd));
				this.zoomReduceButton = ((ImageButton) findViewById(R.id.imgbtn_ptz_zoomreduce));
				this.focusAddButton = ((ImageButton) findViewById(R.id.btn_ptz_focusadd));
				this.focusReduceButton = ((ImageButton) findViewById(R.id.btn_ptz_focusreduce));
				this.ptzLayout = ((LinearLayout) findViewById(R.id.ll_ptz_control));

				this.leftButton = ((ImageButton) findViewById(R.id.imgbtn_ptz_left));
				this.rightButton = ((ImageButton) findViewById(R.id.imgbtn_ptz_right));
				this.upButton = ((ImageButton) findViewById(R.id.imgbtn_ptz_up));
				this.downButton = ((ImageButton) findViewById(R.id.imgbtn_ptz_down));
				this.centerButton = ((ImageButton) findViewById(R.id.imgbtn_ptz_center));

				this.zoomAddButton.setOnTouchListener(this);
				this.zoomReduceButton.setOnTouchListener(this);
				this.focusAddButton.setOnTouchListener(this);
				this.focusReduceButton.setOnTouchListener(this);
				this.leftButton.setOnTouchListener(this);
				this.rightButton.setOnTouchListener(this);
				this.upButton.setOnTouchListener(this);
				this.downButton.setOnTouchListener(this);
				this.centerButton.setOnTouchListener(this);
				findViewById(R.id.btn_close_ptz).setOnClickListener(this);

				int upWidth = this.hideUnit / 4 * 2;
				int upLength = upWidth * 2;
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						this.hideUnit * 2 - 10, this.hideUnit * 2 - 10);
				this.ptzLayout.setLayoutParams(buttonParams);
				LinearLayout.LayoutParams parmas3 = new LinearLayout.LayoutParams(
						upLength, upWidth);
				this.upButton.setLayoutParams(parmas3);
				this.downButton.setLayoutParams(parmas3);
				parmas3 = new LinearLayout.LayoutParams(upWidth,
						upLength);
				this.leftButton.setLayoutParams(parmas3);
				this.rightButton.setLayoutParams(parmas3);
				parmas3 = new LinearLayout.LayoutParams(upLength,
						upLength);
				this.centerButton.setLayoutParams(parmas3);
			}
			if (this.ptzPanel != null) {
				this.ptzPanel.setLayoutParams(this.layoutParams);
				this.ptzPanel.setVisibility(View.VISIBLE);
			}
			if (this.control_panel != null) {
				this.control_panel.setVisibility(View.INVISIBLE);
			}

			// The pad shows a disabled picture when the camera can neither pan-tilt nor has video
			// handle 1.
			if ((CommonUtils.hasPanTilt(this.camera))
					|| (this.camera.getVideoHandle() == 1)) {
				this.ptzLayout
						.setBackgroundResource(R.drawable.ptz_control);
			} else {
				this.ptzLayout
						.setBackgroundResource(R.drawable.ptz_control_disabled);
			}

			if ((CommonUtils.hasZoom(this.camera))
					|| (CommonUtils.isAmba(this.camera))) {
				this.zoomAddButton.setEnabled(true);
				this.zoomReduceButton.setEnabled(true);
			} else {
				this.zoomAddButton.setEnabled(false);
				this.zoomReduceButton.setEnabled(false);
			}
			if (CommonUtils.hasReserveFlag(this.camera)) {
				this.focusAddButton.setEnabled(true);
				this.focusReduceButton.setEnabled(true);
			} else {
				this.focusAddButton.setEnabled(false);
				this.focusReduceButton.setEnabled(false);
			}
		} else {
			ToastUtil.show(this,
					R.string.live_video_conn_device);
		}
	}

	/**
	 * Button selection is synced from mirrorState and mirrorValue by the onClick case that opens
	 * this panel.
	 */
	private void showMirrorFlipPanel() {
		if (this.extraStub.getVisibility() != View.VISIBLE) {
			if (this.extraStub != null)
				this.extraStub.setVisibility(View.VISIBLE);
			this.mirrorFlipPanel = findViewById(R.id.fl_mirrorflip);
			this.mirrorButton = (Button) findViewById(R.id.mirror);
			this.mirrorButton.setOnClickListener(this);
			this.flipButton = (Button) findViewById(R.id.flip);
			this.flipButton.setOnClickListener(this);
			findViewById(R.id.btn_close_mirrorflip).setOnClickListener(this);
		}
		if (this.mirrorFlipPanel != null) {
			this.mirrorFlipPanel.setLayoutParams(this.layoutParams);
			this.mirrorFlipPanel.setVisibility(View.VISIBLE);
		}
		if (this.control_panel != null) {
			this.control_panel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Listeners are wired once on first inflation, and the seek bar reports only on release
	 * through onStopTrackingTouch.
	 */
	private void showMusicPanel() {
		if (this.musicStub.getVisibility() != View.VISIBLE) {
			this.musicStub.setVisibility(View.VISIBLE);
			this.musicPanel = findViewById(R.id.fl_music);
			this.playImageView = (ImageView) findViewById(R.id.imgv_play);
			this.playImageView.setOnClickListener(this);
			findViewById(R.id.imgv_pre).setOnClickListener(this);
			findViewById(R.id.imgv_next).setOnClickListener(this);
			findViewById(R.id.btn_close_music).setOnClickListener(this);
			this.musicSeekBar = (SeekBar) findViewById(R.id.sb_music);
			this.musicSeekBar.setOnSeekBarChangeListener(this);
		}
		this.musicPanel.setLayoutParams(this.layoutParams);
		this.musicPanel.setVisibility(View.VISIBLE);
		if (this.control_panel != null) {
			this.control_panel.setVisibility(View.INVISIBLE);
		}
		// The panel shows the last volume and play state the camera reported.
		if (this.integer != null) {
			this.musicSeekBar.setProgress(this.integer);
		}
		this.playImageView.setSelected(this.musicState != null && this.musicState.isPlaying == 1);
	}

	/**
	 * A failed directory creation is logged, and the path is returned anyway.
	 */
	final String getFrameCacheDir() {
		String cacheDir = AppState.appFolder + ".FrameCache"
				+ File.separator;
		File file = new File(cacheDir);
		if ((!file.exists()) && (!file.mkdirs())) {
			LogUtil.error("MyCameraDetailActivity",
					"文件夹创建失败：" + cacheDir);
		}
		return cacheDir;
	}

	/**
	 * The dialog object is reused, but a new view is inflated each time and set as its content, so
	 * presetNameEdit always points at the visible field. The size is 300×240 dp scaled by density;
	 * for example, density 3 gives 900×720 pixels. Names are limited to 20 characters.
	 */
	private void showAddPresetDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.wifi_dialog, null, true);

		if (this.wifiDialog == null) {
			this.wifiDialog = new Dialog(this, R.style.wifi_dialog);
		}
		if (!this.wifiDialog.isShowing()) {
			this.wifiDialog.show();
		}
		this.wifiDialog.setContentView(view);
		Window dialogWindow = this.wifiDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.animFade);

		float dpScale = getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ((int) (300.0F * dpScale));
		lp.height = ((int) (240.0F * dpScale));
		dialogWindow.setAttributes(lp);
		TextView tvOne = (TextView) view.findViewById(R.id.tv_wifi_dialog);
		tvOne.setText(getResources().getString(
				R.string.live_video_input_preset_name));
		this.presetNameEdit = ((EditText) view.findViewById(R.id.et_wifi_dialog));
		this.presetNameEdit.setHint(R.string.live_video_preset_name);
		this.presetNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		this.presetNameEdit.setText("");
		this.presetNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		view.findViewById(R.id.bn_wifi_cancle).setOnClickListener(
				new PopupDismissListener(this));
		view.findViewById(R.id.bn_wifi_add).setOnClickListener(
				new PresetSaveClickListener(this));
	}

	private void executeSql(String sql) {
		CloudDbHelper.getInstance(this).execSqlCommand(sql);
	}

	/**
	 * Shows the toolbar again and hides every panel that has been inflated so far.
	 */
	private void hideOperationPanels() {
		if (this.control_panel != null) {
			this.control_panel.setVisibility(View.VISIBLE);
		}
		if (this.talkPanel != null) {
			this.talkPanel.setVisibility(View.GONE);
		}
		if (this.infrarePanel != null) {
			this.infrarePanel.setVisibility(View.GONE);
		}
		if (this.hdPanel != null) {
			this.hdPanel.setVisibility(View.GONE);
		}
		if (this.cruisePanel != null) {
			this.cruisePanel.setVisibility(View.GONE);
		}
		if (this.ptzPanel != null) {
			this.ptzPanel.setVisibility(View.GONE);
		}
		if (this.musicPanel != null) {
			this.musicPanel.setVisibility(View.GONE);
		}
		if (this.mirrorFlipPanel != null) {
			this.mirrorFlipPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the listen, record and infrared icons. The mirror and flip buttons are selected only
	 * when their value is 1, so -1 (unknown) shows them off.
	 */
	private void restoreButtonStates() {
		if (this.audioIcon != null) {
			this.audioIcon.setSelected(false);
		}
		if (this.imageVideo != null) {
			this.imageVideo.setBackgroundResource(R.drawable.a_sel_ipc_video);
		}
		if (this.iIcon != null) {
			this.iIcon.setBackgroundResource(R.drawable.a_sel_ipc_infrare);
		}
		if (this.mirrorButton != null) {
			if (this.mirrorState == 1) {
				this.mirrorButton.setSelected(true);
			} else {
				this.mirrorButton.setSelected(false);
			}

		}
		if ((this.mirrorButton != null) && (this.flipButton != null)) {
			if (this.mirrorValue == 1) {
				this.flipButton.setSelected(true);
			} else {
				this.flipButton.setSelected(false);
			}
		}
	}

	/**
	 * Removing before posting keeps a single pending hide, so each call restarts the full delay.
	 */
	private void postHideControls(int delay) {
		this.uiHandler.removeCallbacks(this.hideControlsRunnable);
		this.uiHandler.postDelayed(this.hideControlsRunnable, delay);
	}

	/**
	 * The full-screen toggle is always hidden, and the button bar only in full screen.
	 */
	final void hideControlsAnimated() {
		LogUtil.info("MyCameraDetailActivity",
				"animHide");
		if (this.fullscreen != null) {
			this.fullscreen.setVisibility(View.GONE);
		}
		if ((this.fullScreen) && (this.ll_button != null)) {
			this.ll_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while controlsAutoHide is set, which onStop sets and a touch-down or entering
	 * full screen clears.
	 */
	private void showControlsAnimated() {
		LogUtil.info("MyCameraDetailActivity",
				"animShow");
		if (!this.controlsAutoHide) {
			if (this.fullScreen) {
				this.fullscreen
						.setImageResource(R.drawable.a_sel_toexitfullscr_arrow);
			} else {
				this.fullscreen
						.setImageResource(R.drawable.a_sel_tofullscr_arrow);
			}
			if (this.fullscreen != null) {
				this.fullscreen.setVisibility(View.VISIBLE);
			}
			if (this.ll_button != null) {
				this.ll_button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Snapshots go under AppState.appFolder + "Image" + camera mac, and the directory is created
	 * when missing.
	 */
	final String getImageDirectory() {
		String directory = AppState.appFolder
				+ "Image" + File.separator
				+ this.camera.getMac() + File.separator;
		File file = new File(directory);
		if (!file.exists()) {
			file.mkdirs();
		}
		return directory;
	}

	final String getSnapshotFileName() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
				Locale.US);
		String fileName = sdf.format(new Date()) + ".jpg";
		return fileName;
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.resumed = false;
		this.activityActive = false;
		this.listenTalkShown = false;
		this.musicBusy = false;
		LogUtil.info("MyCameraDetailActivity", "onStop");
		closeLiveVideo(false);
		hideControlsAnimated();
		if (this.orientationListener != null) {
			this.orientationListener.disable();
		}
		this.controlsAutoHide = true;
		AppState.snapshotBitmap = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Intent intent = new Intent(this, EventMessageService.class);
		stopService(intent);
	}

	/**
	 * Recording is force-stopped first, then listening is stopped and the camera is told to close
	 * audio. In echo-cancel mode, talk is closed, then the caller thread polls every 10 ms until a
	 * state leaves INITING, calls AecQuit, and polls again until one reports CLOSE_SUCCESS. Called
	 * from onStop, this blocks the UI thread while it waits. Video is then closed with CloseVideo,
	 * and the camera logs out only when logout is true.
	 */
	void closeLiveVideo(boolean logout) {
		if (this.recording) {
			stopRecording(true);
		}

		if (this.audioOpened) {
			stopTalk();
			AppState.threadPool.submit(new AudioSwitchRunnable(this.camera,
					false, this.uiHandler));
		}
		this.audioOpened = false;
		this.recording = false;
		if (this.camera != null) {
			this.camera.setRecording(false);
			setControlsEnabled(false);
		}
		restoreButtonStates();
		this.recordActive = false;
		this.recordingTask = null;
		if (1 == this.audioMode) {
			FosSdkJNI.AecCloseTalk();
			AppState.threadPool.submit(new TalkRunnable(this.camera, false,
					this.uiHandler));
			if (this.talkAecButton != null) {
				this.talkAecButton.setSelected(false);
			}
			// wait until one of the echo-cancel threads has started before quitting
			while ((OpenState.INITING == this.aecStateFirst)
					&& (OpenState.INITING == this.aecStateSecond)) {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			FosSdkJNI.AecQuit();
			while ((OpenState.CLOSE_SUCCESS != this.aecStateFirst)
					&& (OpenState.CLOSE_SUCCESS != this.aecStateSecond)) {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			this.aecStateFirst = OpenState.INITING;
			this.aecStateSecond = OpenState.INITING;
		} else if (this.talkThread != null) {
			this.talkThread.running = false;
			this.talkThread = null;
		}
		this.audioMode = -1;
		this.liveStarted = false;
		if (this.surfaceView != null) {
			this.surfaceView.playHandle = 0;
			this.surfaceView.stopDraw();
		}
		this.controlsReady = false;
		this.uiHandler.removeCallbacks(this.stateRunnable);
		if (this.liveVideoFrame != null) {
			this.liveVideoFrame.setAllowScaleOperate(false);
		}
		if (this.netFlow != null) {
			this.netFlow.setVisibility(View.GONE);
		}
		if (this.camera != null) {
			LogUtil.info("MyCameraDetailActivity",
					"开始关闭视频");
			LogUtil
					.info("MyCameraDetailActivity",
							"关闭视频结束 ， 关闭结果： "
									+ FosSdkJNI.CloseVideo(this.camera
											.getLoginHandle(), 1500));
		}
		if (logout) {
			this.camera.logout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info("MyCameraDetailActivity", "onDestroy");
		// References are dropped when the activity is destroyed.
		this.uiHandler = null;
		this.orientationListener = null;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Requests are sent only when the thumb is released, so one drag gives one request. The
	 * quality value is clamped to 0 to 100 before sending, while the music level is sent as the
	 * bar reports it.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.sb_hdsd:
			int parm = seekBar.getProgress();
			if(parm > 100){
				parm = 100;
			}
			if(parm < 0){
				parm = 0;
			}
			LogUtil.info("MyCameraDetailActivity",
					"调节清晰度 , seekBar value = " + parm
							+ "  , 之前的 hdsdValue = " + this.hdSdValue);
			AppState.threadPool.submit(new SetVideoStreamParamTask(this, parm));
			break;
		case R.id.sb_music:
			LogUtil.info("MyCameraDetailActivity", "调节音量");
			int level = seekBar.getProgress();
			AppState.threadPool.submit(new SetAudioVolumeTask(this, level));
			break;
		default:
			break;
		}
	}

	/**
	 * Submits GetLedStateTask. updateCameraControls calls it for the Large and Small alarm modes.
	 */
	private void loadCruiseMaps() {
		AppState.threadPool.submit(new GetLedStateTask(this));
	}

	/**
	 * Submits GetNightLightStateTask. updateCameraControls calls it for the Large and Medium alarm
	 * modes.
	 */
	private void loadPresetPoints() {
		AppState.threadPool.submit(new GetNightLightStateTask(this));
	}

	static void showLiveError(MyCameraDetailActivity activity, int msgRes) {
		activity.showErrorAndReset(msgRes);
	}

	/**
	 * Acts only while the activity is active. It shows the message, drops the overlay, marks the
	 * camera disconnected, disables controls, allows a new HD/SD switch and resets the record
	 * icon.
	 */
	void showErrorAndReset(int msgRes) {
		if (this.activityActive) {
			ToastUtil.show(this, msgRes);
			hideConnectingView();
			this.camera.setRecording(false);
			setControlsEnabled(false);
			this.streamConfigReady = true;
			resetVideoButton();
		}
	}

	/**
	 * Video opening is queued before the surface gets the login handle, and the four detail loads
	 * follow.
	 */
	private void startLiveSession() {
		int handle = this.camera.getLoginHandle();
		scheduleRefresh();
		this.surfaceView.playHandle = handle;
		loadCameraDetails(true);
	}

	@SuppressLint({ "UseValueOf" })
	private void loadCameraDetails(boolean isSleep) {
		loadDeviceInfo(this.camera);
		loadDeviceStatus(this.camera);
		loadCameraCapability(this.camera);
		loadCameraState(this.camera);
	}

	/**
	 * Fetches device info when it is missing. Otherwise FirmwareUpdateRunnable runs with it and
	 * reports through uiHandler.
	 */
	private void loadDeviceInfo(Camera camera) {
		if (camera != null) {
			if (camera.getDevInfo() == null) {
				AppState.threadPool.submit(new GetDevInfoTask(this, camera));
			} else {
				AppState.threadPool.execute(new FirmwareUpdateRunnable(this,
						camera, this.uiHandler));
			}
		}
	}

	private void loadCameraState(Camera camera) {
		if (camera != null) {
			AppState.threadPool.submit(new CheckDuplexVoiceTask(this, camera));
		}
	}

	/**
	 * The echo-cancel handle is taken from AppState.currentCameraInfo. The two workers run on
	 * their own threads instead of the shared pool.
	 */
	final void startAecThreads() {
		FosSdkJNI.AecSetHandle(AppState.currentCameraInfo.getLoginHandle());
		new Thread(new RunAlTalkTask(this)).start();
		new Thread(new SendTalkDataTask(this)).start();
	}

	/**
	 * Queues a state fetch when none is cached or when refreshSdState asks for one.
	 */
	private void loadDeviceStatus(Camera camera) {
		if (camera != null
				&& ((camera.getDevState() == null)
				|| (CommonUtils.refreshSdState(AppState.currentCameraInfo)))) {
			AppState.threadPool.submit(new GetDevStateTask(this, camera));
		}
	}

	/**
	 * With cached product info, the buttons are refreshed at once. Otherwise GetProductAllInfoTask
	 * fetches it first.
	 */
	public void loadCameraCapability(Camera camera) {
		if (camera != null) {
			if (camera.getProductInfo() == null) {
				AppState.threadPool.submit(new GetProductAllInfoTask(this,
						camera));
			} else {
				refreshControlEnabled();
			}
		}
	}

	/**
	 * Acts for a different camera, or for the same one while it is disconnected. The current video
	 * is closed before the field changes. The new camera is then published to GlobalApp and
	 * AppState, the red dot is hidden, and reloadLiveSession reconnects.
	 */
	public void switchCamera(Camera switchCamera) {
		if ((switchCamera != null)
				&& ((this.camera != switchCamera) || (!this.camera
						.isRecording()))) {
			closeLiveVideo(false);
			this.camera = switchCamera;
			try {
				GlobalApp.getInstance().put(
						AppConstants.eventMessageCameraHandlernoKey,
						this.camera);
				Intent intent = new Intent(this, EventMessageService.class);
				startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (this.mImgReddot != null) {
				this.mImgReddot.setVisibility(View.GONE);
			}
			AppState.currentCameraInfo = switchCamera;
			scheduleHideControls();
			reloadLiveSession();
		}
	}

	/**
	 * Cancels the pending hide and shows the controls.
	 */
	final void onTouchActivity() {
		this.uiHandler.removeCallbacks(this.hideControlsRunnable);
		showControlsAnimated();
	}

	final void scheduleHideControls() {
		postHideControls(this.hideDelayMsDefault);
	}

	/**
	 * Compares by reference, not equals, and returns -1 when the camera is absent or the list is
	 * null or empty.
	 */
	final int findCameraIndex() {
		int index = -1;
		if ((AppState.cameraList != null)
				&& (AppState.cameraList.size() > 0)) {
			for (int i = 0; i < AppState.cameraList.size(); i++) {
				if (AppState.cameraList.get(i) == this.camera) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	static void postUiMessage(MyCameraDetailActivity myCameraDetailActivity, int id,
			int delay, Object obj) {
		myCameraDetailActivity.sendUiMessage(id, delay, obj);
	}

	/**
	 * Message.obtain takes a message from the pool. The message is sent at once, and delay travels
	 * only in arg1 for the handler to read.
	 */
	void sendUiMessage(int id, int delay, Object obj) {
		Message msg = Message.obtain();
		msg.what = id;
		if (obj != null) {
			msg.obj = obj;
		}
		msg.arg1 = delay;
		this.uiHandler.sendMessage(msg);
	}

	/**
	 * Sends 1 when flipState is set and otherwise 0, to the flip or mirror task chosen by
	 * lastMirrorAction.
	 */
	private void sendMirrorFlipCommand() {
		int value;
		if (this.flipState)
			value = 1;
		else
			value = 0;
		if (this.lastMirrorAction == R.id.flip)
			AppState.threadPool.submit(new FlipVideoTask(this, value));
		else if (this.lastMirrorAction == R.id.mirror)
			AppState.threadPool.submit(new MirrorVideoTask(this, value));
	}

	/**
	 * The message is the "before" string, then " <productName>." when a product name exists, an
	 * empty string when it is blank, or "." when device info is missing, then the "after" string.
	 * The dialog cannot be cancelled and uses dialogKeyListener for key events.
	 */
	final void showUpdateDialog() {
		String detectionOngoing;
		if (this.camera.getDevInfo() != null) {
			if (!TextUtils.isEmpty(this.camera.getDevInfo().productName))
				detectionOngoing = " " + this.camera.getDevInfo().productName + ".";
			else
				detectionOngoing = "";
		} else {
			detectionOngoing = ".";
		}
		detectionOngoing = getResources().getString(R.string.update_available_describe_before)
				+ detectionOngoing + getResources().getString(R.string.update_available_describe_after);
		AppUpdateDialogBuilder builder = new AppUpdateDialogBuilder(this);
		builder.setTitle(getResources().getString(R.string.s_tip));
		builder.setMessage(detectionOngoing);
		builder.setPositiveButton(R.string.update_available_yes,
				new UpgradeFirmwareConfirmListener(this));
		builder.setOnKeyListener(this.dialogKeyListener).setCancelable(false);
		builder.setNegativeButton(R.string.update_available_no,
				new UpgradeFirmwareCancelListener(this));
		this.updateDialog = builder.create();
		this.updateDialog.show();
	}
}

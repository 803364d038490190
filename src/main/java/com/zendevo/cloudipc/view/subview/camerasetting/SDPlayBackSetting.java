/*
 * Lists camera recordings for a chosen day and type, plays a chosen one in an SDVideoSurfaceView,
 * and handles seeking, pausing, muting, downloading and switching between a 16:9 inline view and
 * full screen. Click, item and seek handlers keep device work off the main thread by submitting
 * helper runnables to AppState.threadPool; those helpers are handed this activity and use its
 * package-private fields. onResume gives surfaceView the uiHandler and registers eventCallback and
 * the current camera in GlobalApp before starting EventMessageService. onPause closes playback and
 * stops that service. initViews must run, from onCreate, before onResume touches surfaceView.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltavia.sdk.DevState;
import com.zendevo.apppush.EventMessageService;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.callback.CallbackWrapper;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.extend.AudioState;
import com.zendevo.cloudipc.extend.PlaybackAdapter;
import com.zendevo.cloudipc.extend.SDVideoSurfaceView;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.TimeUtils;
import com.zendevo.cloudipc.view.subview.CalendarSetActivity;
import com.ipc.ipcamera.thom.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * sd卡回放
 */
public class SDPlayBackSetting extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Starts false on each new instance, so initViews always shows the open-audio icon; each
	 * toggle copies it into the shared AudioState.muted.
	 */
	boolean audioMuted = false;

	SDVideoSurfaceView surfaceView;

	SeekBar progressSeekBar;
	String[] videoTypes;
	/**
	 * Day start in seconds, set by initViews from TimeUtils.getDayTimestamp and by
	 * onActivityResult from a millisecond value, e.g. 1700000000000 ms becomes 1700000000.
	 */
	int selectedDate = 0;
	TextView timeInfoText;
	private ImageButton pauseButton;
	private ImageButton audioButton;
	Button searchButton;
	private Button dateButton;
	ListView videoListView;
	TextView messageText;

	PlaybackAdapter videoAdapter;
	private View playbackControlLayout;
	ProgressBar loadingProgress;
	private ImageView loadingImage;
	Spinner videoTypeSpinner;
	/**
	 * Seek bar position when a drag starts; stopProgress holds the position when it ends.
	 */
	int startProgress = 0;
	int stopProgress = 0;
	int playPosition = 0;
	int startSeconds = 0;
	int endSeconds = 0;
	int playState = 0;
	/** totalFrame of the open recording, from the playback event. */
	int seekOffset = 0;
	/** totalTime of the open recording, from the playback event; the seek bar's range. */
	int spareCounter = 0;
	/** 1 once the FTP download has finished, 0 after a failed one. */
	int retryCount = 0;
	/**
	 * True from onResume until onStop.
	 */
	boolean isActive = true;
	private boolean paused = false;

	/**
	 * Set by the full-screen click and not cleared anywhere in this class.
	 */
	public boolean fullScreenRequested = false;
	private ImageView fullScreenIcon;

	/**
	 * Changed only by showFullScreenViews and showNotFullScreenViews. toggleFullScreen reads it
	 * but leaves it to the orientation change it requests, which reaches updateOrientation.
	 */
	boolean isFullScreen = false;
	private AutoRotateListener rotateListener;

	/**
	 * Always set opposite to landscapeRequested by toggleFullScreen.
	 */
	boolean landscapeFullScreen = false;

	boolean landscapeRequested = false;
	private View fullScreenLayout;

	/**
	 * A PlaybackProgressUpdater; any pending post of it on uiHandler is dropped in onPause and
	 * before each seek.
	 */
	Runnable mHideControls = new PlaybackProgressUpdater(this);

	/**
	 * Published in GlobalApp under eventMessageHandlerKey on every resume.
	 */
	private CallbackWrapper eventCallback = new CallbackWrapper(new PlaybackEventAdapter(this));
	/**
	 * Created lazily by showKeyDialog and reused afterwards.
	 */
	ConnectStatusDialog connectDialog = null;
	ArrayList videoList = new ArrayList<>();
	String recordName = "";
	String recordPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdplaybacksetting_fragment);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (rotateListener != null) {
			rotateListener.enable();
		}
		isActive = true;
		// Re-attached on every resume, so the view posts to this activity's handler after each
		// return.
		surfaceView.setHandler(uiHandler);
		// Both GlobalApp entries are put before startService is called.
		GlobalApp.getInstance().put(AppConstants.eventMessageHandlerKey, eventCallback);
		GlobalApp.getInstance().put(AppConstants.eventMessageCameraHandlernoKey, AppState.currentCameraInfo);
		startService(new Intent(this, EventMessageService.class));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The close runs on the pool while surfaceView.stop runs at once on the UI thread, without
		// waiting for the close.
		AppState.threadPool.submit(new ClosePlaybackRunnable(this));
		surfaceView.stop();
		stopService(new Intent(this, EventMessageService.class));
		// Drops any pending updater post so it does not run while the screen is paused.
		uiHandler.removeCallbacks(mHideControls);
	}

	@Override
	public void onStop() {
		super.onStop();
		isActive = false;
		if (rotateListener != null) {
			rotateListener.disable();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		rotateListener = null;
	}

	private void initViews() {
		int i1;

		rotateListener = new AutoRotateListener(this, this);

		((TextView) findViewById(R.id.navigate_title)).setText(R.string.sd_playback_setting);
		findViewById(R.id.navigate_title).setSelected(true);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);

		surfaceView = (SDVideoSurfaceView) findViewById(R.id.sd_sfv);
		// The height is nine sixteenths of AppState.screenWidth, rounded down by integer
		// division, so 1080 gives 607. The width of -1 is MATCH_PARENT. showNotFullScreenViews and
		// toggleFullScreen repeat this same formula and must stay in step with it.
		i1 = AppState.screenWidth * 9 / 16;
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, i1);
		surfaceView.setLayoutParams(localLayoutParams);
		// The view uses the login handle of the current camera.
		surfaceView.handle = AppState.currentCameraInfo.getLoginHandle();
		pauseButton = (ImageButton) findViewById(R.id.imgbtn_pause);
		pauseButton.setOnClickListener(this);
		audioButton = (ImageButton) findViewById(R.id.imgbtn_audio);
		if (audioMuted) {
			audioButton.setBackgroundResource(R.drawable.a_sel_audio_mute);
		} else {
			audioButton.setBackgroundResource(R.drawable.a_sel_audio_open);
		}
		audioButton.setOnClickListener(this);
		progressSeekBar = (SeekBar) findViewById(R.id.sb_progress);
		progressSeekBar.setOnSeekBarChangeListener(this);
		timeInfoText = (TextView) findViewById(R.id.tv_timeinfo);
		dateButton = (Button) findViewById(R.id.btn_date);
		String dateStr = TimeUtils.formatDate(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		// 取当天时间戳（秒）
		selectedDate = (int) TimeUtils.getDayTimestamp(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dateButton.setText(dateStr);
		dateButton.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.btn_search_sdplayback);
		searchButton.setOnClickListener(this);
		videoTypes = new String[] { getString(R.string.video_type_plan), getString(R.string.video_type_alarm),
				getString(R.string.video_type_all) };
		videoTypeSpinner = (Spinner) findViewById(R.id.sp_videotype);
		setupTypeSpinner();
		// Index 2 is the third entry of videoTypes, the "all" type.
		videoTypeSpinner.setSelection(2);
		videoListView = (ListView) findViewById(R.id.lv_sdvideo);
		videoListView.setOnItemClickListener(this);
		videoListView.setOnItemLongClickListener(this);
		videoAdapter = new PlaybackAdapter(this);
		videoListView.setAdapter(videoAdapter);
		messageText = (TextView) findViewById(R.id.tv_message);
		DevState sta = AppState.currentCameraInfo.getDevState();
		// An sdState of 0 shows the no-SD-card message. Otherwise the no-files text is set but
		// kept hidden; a null state also takes this branch.
		if (null != sta && 0 == sta.sdState) {
			messageText.setText(R.string.live_video_not_find_sdcard);
			messageText.setVisibility(View.VISIBLE);
		} else {
			messageText.setText(R.string.no_video_files);
			messageText.setVisibility(View.GONE);
		}
		loadingImage = (ImageView) findViewById(R.id.imgv_loading);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
		playbackControlLayout = findViewById(R.id.ly_playback_control);
		fullScreenLayout = findViewById(R.id.ll_fullscreen);
		fullScreenIcon = (ImageView) findViewById(R.id.iv_fullscreen);
		fullScreenIcon.setOnClickListener(this);
		fullScreenLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.iv_fullscreen:
		case R.id.ll_fullscreen:
			fullScreenRequested = true;
			toggleFullScreen();
			break;
		case R.id.btn_date:
			startActivityForResult(new Intent(this, CalendarSetActivity.class), 1);
			break;
		case R.id.imgbtn_pause:
			// Flips paused. When paused it shows the pause drawable, and when resumed the play
			// drawable.
			paused = !paused ? true : false;
			if (paused) {
				surfaceView.pause();
				pauseButton.setBackgroundResource(R.drawable.a_sel_video_pause);
			} else {
				surfaceView.resume();
				pauseButton.setBackgroundResource(R.drawable.a_sel_video_paly);
			}
			break;
		case R.id.imgbtn_audio:
			audioMuted = !audioMuted ? true : false;
			AudioState.muted = audioMuted;
			if (audioMuted)
				audioButton.setBackgroundResource(R.drawable.a_sel_audio_mute);
			else
				audioButton.setBackgroundResource(R.drawable.a_sel_audio_open);
			break;
		case R.id.btn_search_sdplayback:
			// Search is disabled and the spinner started before the loader is submitted, so one
			// tap queues one load.
			searchButton.setEnabled(false);
			showLoading();
			messageText.setVisibility(View.GONE);
			AppState.threadPool.submit(new RecordListLoader(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A newly opened file starts from position 0.
		this.playPosition = 0;
		// Each row view's tag is a TextView whose own tag holds the file path; this relies on
		// PlaybackAdapter setting both tags.
		String filePath = ((TextView) view.getTag()).getTag().toString();
		view.setSelected(true);
		// The current stream is stopped on the UI thread before the new file is opened on the
		// pool.
		surfaceView.stop();
		loadingProgress.setVisibility(View.VISIBLE);
		AppState.threadPool.submit(new OpenPlaybackRunnable(this, filePath));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String path = ((TextView) view.getTag()).getTag().toString();
		showDownloadConfirm(path);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	private void showDownloadConfirm(String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定下载吗？");
		// The confirm listener receives the path chosen by the long press.
		builder.setPositiveButton("确定", new ReloadClickListener(this, path));
		builder.setNegativeButton("取消", new DismissClickListener(this));
		builder.show();
	}

	void startDownload(String path) {
		FtpDownloadTask task = new FtpDownloadTask(this, path);
		task.execute();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only logs; the seek itself is sent when the drag ends.
		LogUtil.debug("SDPlayBackSetting", "onProgressChanged progress=" + progress);
	}

	/**
	 * 开始拖动
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		LogUtil.debug("SDPlayBackSetting", "onStartTrackingTouch");
		startProgress = seekBar.getProgress();
	}

	/**
	 * 结束拖动
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		LogUtil.debug("SDPlayBackSetting", "onStopTrackingTouch");
		this.stopProgress = seekBar.getProgress();
		// The pending updater is removed before the seek task is queued.
		uiHandler.removeCallbacks(mHideControls);
		// The seek task gets the SeekBar and reads startProgress and stopProgress from this
		// activity.
		AppState.threadPool.submit(new PlaybackSeekTask(this, seekBar));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 with data is handled; any other result leaves the date unchanged. A
		// missing extra falls back to the current time.
		if ((resultCode == 1) && (data != null)) {
			// 返回选择的日期的时间戳
			long time = data.getLongExtra(AppConstants.calendarClickDateKey, System.currentTimeMillis());
			String str = TimeUtils.formatDate(time);
			dateButton.setText(str);
			// Milliseconds become seconds to match the unit initViews stores.
			this.selectedDate = (int) (time / 1000);
		}
	}

	private void showLoading() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		loadingImage.startAnimation(anim);
		loadingImage.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingImage.clearAnimation();
		loadingImage.setVisibility(View.GONE);
	}

	private void setupTypeSpinner() {
		DropDownAdapter localAdapter = new DropDownAdapter(this, this, R.layout.sample_spinner_item_2, videoTypes);
		videoTypeSpinner.setAdapter(localAdapter);
	}

	// 格式化时间
	String formatTime(int paramInt) {
		// The int is formatted as epoch milliseconds. Subtracting the raw zone offset cancels the
		// zone the formatter adds back, so 3723000 gives "01:02:03" in any zone without daylight
		// saving.
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(Integer.valueOf(paramInt
				- TimeZone.getDefault().getRawOffset()));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is switched before the superclass handles the new configuration.
		updateOrientation();
		super.onConfigurationChanged(newConfig);
	}

	private void updateOrientation() {
		// 2 is landscape and 1 is portrait. The isFullScreen checks stop a repeated event from
		// applying the same layout twice.
		if (getResources().getConfiguration().orientation == 2) {
			if (!isFullScreen) {
				showFullScreenViews();
			}
		} else if (getResources().getConfiguration().orientation == 1) {// Configuration.ORIENTATION_PORTRAIT
			LogUtil.info("SDPlayBackSetting", "触发竖屏");
			if (isFullScreen) {
				showNotFullScreenViews();
			}
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	private void showFullScreenViews() {
		LogUtil.info("SDPlayBackSetting", "触发  showFullScreenViews");
		isFullScreen = true;
		if (fullScreenIcon != null) {
			fullScreenIcon.setImageResource(R.drawable.a_sel_toexitfullscr_arrow);
		}
		// FLAG_FULLSCREEN hides the status bar while the video fills the window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View localView = findViewById(R.id.navigate_bar);
		localView.setVisibility(View.GONE);
		findViewById(R.id.navigate_divider).setVisibility(View.GONE);
		playbackControlLayout.setVisibility(View.GONE);
		// In landscape the surface fills its parent instead of the 16:9 height.
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(localLayoutParams);
	}

	private void showNotFullScreenViews() {
		LogUtil.info("SDPlayBackSetting", "触发  showNotFullScreenViews");
		isFullScreen = false;
		if (fullScreenIcon != null) {
			fullScreenIcon.setImageResource(R.drawable.a_sel_tofullscr_arrow);
		}

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View localView = findViewById(R.id.navigate_bar);
		localView.setVisibility(View.VISIBLE);
		findViewById(R.id.navigate_divider).setVisibility(View.VISIBLE);
		playbackControlLayout.setVisibility(View.VISIBLE);
		// Same 16:9 height as initViews, so 1080 wide gives 607.
		int i1 = AppState.screenWidth * 9 / 16;
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, i1);
		surfaceView.setLayoutParams(localLayoutParams);
	}

	private void toggleFullScreen() {
		// This leaves full screen by asking for sensor portrait. isFullScreen is cleared later by
		// showNotFullScreenViews once the orientation changes.
		if (isFullScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			landscapeFullScreen = true;
			landscapeRequested = false;
			if (fullScreenIcon != null) {
				fullScreenIcon.setImageResource(R.drawable.a_sel_tofullscr_arrow);
			}
			playbackControlLayout.setVisibility(View.VISIBLE);
			int i1 = AppState.screenWidth * 9 / 16;
			FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, i1);
			surfaceView.setLayoutParams(localLayoutParams);
		} else {
			// Asks for sensor landscape and hides the controls now, before the configuration
			// change arrives.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (fullScreenIcon != null) {
				fullScreenIcon.setImageResource(R.drawable.a_sel_toexitfullscr_arrow);
			}

			landscapeRequested = true;
			landscapeFullScreen = false;
			playbackControlLayout.setVisibility(View.GONE);
			FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			surfaceView.setLayoutParams(localLayoutParams);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Back while in full screen only leaves full screen; the activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (isFullScreen)) {
			toggleFullScreen();
			bool = true;
		}
		// When back was not consumed, default key handling runs.
		return bool || super.onKeyDown(keyCode, event);
	}

	void showKeyDialog(int error) {
		if (connectDialog == null) {
			connectDialog = new ConnectStatusDialog(this, false);
		}
		// A new key listener is set on each call; hide then show redisplays the reused dialog with
		// the new loading state.
		connectDialog.setOnKeyListener(new BackKeyListener3(this));
		connectDialog.hide();
		connectDialog.showLoading(error);
		connectDialog.show();
	}

	/**
	 * 0 dismisses the dialog; any other code shows a failed result with that code. With no dialog
	 * yet, nothing happens.
	 */
	final void updateKeyDialog(int error) {
		if (connectDialog != null) {
			connectDialog.setOnKeyListener(new NoopKeyListener2(this));
			if (error == 0) {
				connectDialog.dismiss();
			} else {
				connectDialog.showConnectResult(false, error);
			}
		}
	}

	/**
	 * A field initializer, so the handler exists before onCreate and is ready when onResume passes
	 * it to surfaceView.
	 */
	Handler uiHandler = new PlaybackHandler(this);

}

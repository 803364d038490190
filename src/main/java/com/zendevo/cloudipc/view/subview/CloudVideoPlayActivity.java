/*
 * Plays a camera's cloud recordings for one chosen day and keeps a time-of-day timeline in step
 * with playback. Start-up, refresh, date selection and time zone changes submit background tasks
 * to AppState.threadPool, and those tasks report back through the shared handler. When the user
 * drags the timeline, playAtTime uses segmentMap (records grouped by start minute) and the static
 * recordList to pick a recording start, then submits LoadPlayUrlTask. Absolute times such as
 * pendTime, queryTime and currentPlayTime are epoch seconds, while the timeline works in seconds
 * since local midnight. They are converted through formatHourMinuteOfDay and parseTimeOfDay, and
 * formatTimeStamp builds timestamps from the year, month and day fields, so those fields must
 * match the day shown on the calendar button.
 */
package com.zendevo.cloudipc.view.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zendevo.apppush.TimeZoneReceiver;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.CloudRecord;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.GetPushTokenRunnable;
import com.zendevo.cloudipc.task.RecordDateTask;
import com.zendevo.cloudipc.task.CloudServerInfoTask;
import com.zendevo.cloudipc.task.CloudServerOpenTask;
import com.zendevo.cloudipc.task.CloudVideoTask;
import com.zendevo.cloudipc.task.LoadPlayUrlTask;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.TimeUtils;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.selfdefineview.SliderCallback;
import com.zendevo.cloudipc.view.selfdefineview.SliderRelativeLayoutCloud;
import com.zendevo.cloudipc.view.selfdefineview.TimeLineView;
import com.zendevo.cloudipc.view.selfdefineview.VideoPlayer;
import com.ipc.ipcamera.thom.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CloudVideoPlayActivity extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,SliderCallback{
	/**
	 * Shared by every instance because it is static, so its CloudRecords outlive the activity
	 * until backToMain or a time zone change clears it. playAtTime and playNextSegment read it as
	 * if it were sorted by ascending start time.
	 */
	static List recordList = new ArrayList();
	/**
	 * Set by onSeek and cleared by onMove. While it is true, playAtTime sends message 2 instead of
	 * requesting a URL, and onPlaybackProgress ignores progress.
	 */
	boolean isLoading;
	VideoPlayer player;
	private NetworkChangeReceiver receiv;
	boolean isFullScreen;
	View rl_player;
	Button btn_stop;
	private Button btnFullScreen;
	TextView tv_startime;
	TextView tv_endtime;
	SeekBar seekBar;
	private View rl_middle;
	VideoView videoSurface;
	private View viewHelper;
	ImageView ivError;
	private AutoRotateListener orientationListener;
	/**
	 * Epoch seconds inside the segment now playing. playNextSegment searches recordList from this
	 * value.
	 */
	long currentPlayTime;
	private Button btnCalander;
	private Button backbutton;
	private Button hidden_backbutton;
	TextView withCloud;
	TimeLineView timeLineView;
	ImageView ivLoading;
	View ly_loading;
	private View ibView_view;
	private View barLineView;
	private View ButtonFrameLayout;
	TextView tv_connectingToCloud;
	View ly_refresh;
	ImageView ivLoadingVideo;
	TextView tv_connecting;
	/**
	 * year, month and day name the selected day. month is zero-based like Calendar.MONTH, so March
	 * is stored as 2.
	 */
	int year;
	int month;
	int day;
	String cameraId;
	/**
	 * Maps a local "HH:mm" start minute to the list of CloudRecords that begin in that minute. It
	 * is null after a date change, and playAtTime shows the error state until the map is rebuilt.
	 */
	private HashMap segmentMap;
	/**
	 * Epoch seconds of the recording start to play next. It is -1 when cleared and 0 after onStop;
	 * playAtTime and playNextSegment do not request a URL while it is 0.
	 */
	long pendTime;
	private SliderRelativeLayoutCloud sliderLayout=null;
	Handler handler = null;
	public List cachedSegments = new ArrayList();
	/**
	 * Epoch seconds of the segment whose URL was last requested, or -1 when there is none.
	 * onPlaybackProgress adds the player position to it.
	 */
	long queryTime = -1;
	/**
	 * 日期
	 */
	private long date = -1;
	/**
	 * The seconds-since-midnight value the user picked on the timeline, kept alongside queryTime
	 * for the request in flight.
	 */
	long clickTime=-1;
	boolean bInit = false;
	public boolean bFullScreen = false;
	boolean bPortrait = false;
	boolean bLandscape = false;
	/**
	 * Set by seek bar touches. It makes onPlaybackProgress move the timeline on every call instead
	 * of only on whole minutes.
	 */
	boolean isFilterTouch = false;
	boolean bPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycameradetailcloud);
		// Keeps the display awake while this window is shown, so playback is not interrupted by
		// the screen timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		initViews();
	}
	@SuppressLint({ "HandlerLeak", "NewApi" })
	 private void initViews() {
		// Listens for Wi-Fi and connectivity changes for as long as the activity lives. onDestroy
		// unregisters the receiver.
		IntentFilter i = new IntentFilter();
		i.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		i.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		i.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		receiv = new NetworkChangeReceiver(this);
		registerReceiver(receiv, i);
		
		orientationListener = new AutoRotateListener(this,this);
		
		videoSurface = (VideoView) findViewById(R.id.videoView);
		videoSurface.setOnClickListener(this);
		player = new VideoPlayer(this, videoSurface);
		backbutton = (Button)this.findViewById(R.id.btn_goback);
		hidden_backbutton = (Button)this.findViewById(R.id.btn_goback_invisible);
		
		// The same handler is passed to the slider and to every task submitted below. onResume
		// replaces this field, so tasks submitted after that point get the new instance.
		handler = new CloudVideoHandler(this, this);
		sliderLayout = (SliderRelativeLayoutCloud) findViewById(R.id.slider_layout);
		sliderLayout.bindViews(handler, backbutton, hidden_backbutton);
		btnCalander = (Button)findViewById(R.id.btn_date);
		date = System.currentTimeMillis();//当天日期
		btnCalander.setText(TimeUtils.formatDate(date));
		withCloud = (TextView)findViewById(R.id.tv_cloud_type);
		tv_connectingToCloud = (TextView)findViewById(R.id.tv_cloud_tip);
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		ivLoadingVideo = (ImageView) findViewById(R.id.loading_video);
		tv_connecting = (TextView) findViewById(R.id.tv_conncting);
		ly_loading = findViewById(R.id.ly_loading);
		ibView_view = findViewById(R.id.i_cloud_video_bar);
		barLineView = findViewById(R.id.i_bar_cloud_video_line);
		ButtonFrameLayout = findViewById(R.id.fl_button);
		rl_player = findViewById(R.id.rl_player_view);
		viewHelper = findViewById(R.id.view_help);
		rl_middle = findViewById(R.id.rl_middle);
		rl_middle.setOnClickListener(this);
		btn_stop = (Button) findViewById(R.id.btn_play_pause);
		btn_stop.setOnClickListener(this);
		tv_startime = (TextView) findViewById(R.id.tv_play_startime);
		tv_endtime = (TextView) findViewById(R.id.tv_play_endtime);
		btnFullScreen = (Button) findViewById(R.id.btn_full_screen);
		btnFullScreen.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekbar_player);
		seekBar.setOnSeekBarChangeListener(this);
		ivError = (ImageView) findViewById(R.id.iv_player_error);
		// Gives the error image the full screen width and a 16:9 height. For example, a width of
		// 1080 gives (int) 607.5 = 607.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(AppState.screenWidth, (int)(AppState.screenWidth * 9.0/16.0));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivError.setLayoutParams(params);
		findViewById(R.id.im_navigate_right).setVisibility(View.GONE);
		ly_refresh =findViewById(R.id.ly_navigate_right_refresh_cloud);
		ly_refresh.setVisibility(View.VISIBLE);
		ly_refresh.setOnClickListener(this);
		if(AppState.currentCameraInfo !=null) {
			//编辑名称
			((TextView)findViewById(R.id.navigate_title)).setText(AppState.currentCameraInfo.getCameraName());
			findViewById(R.id.navigate_title).setSelected(true);
			cameraId = AppState.currentCameraInfo.getDeviceKey();
		}
		btnCalander.setOnClickListener(this);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		timeLineView = (TimeLineView) findViewById(R.id.view_timeline);
		timeLineView.setListener(this);
		setLoadingVisible(false);
		if(AppState.currentCameraInfo !=null) {
			// With both a cloud id and a serial number present, the plan label is filled in
			// directly. The serial number goes through Long.parseLong, so a non-numeric value
			// throws NumberFormatException. Otherwise CloudServerOpenTask is asked for the plan.
			if(!TextUtils.isEmpty(AppState.currentCameraInfo.getCloudId()) && !TextUtils.isEmpty(AppState.currentCameraInfo.getSerialNumber())) {
				//云录像服务器类型
				String typee = CommonUtils.toHalfWidth(getString(R.string.cloud_type_endtime, AppState.currentCameraInfo.getCloudId(),formatTimeStampString(AppState.currentCameraInfo.getSerialNumber())));
				withCloud.setText(typee);
			}else {
				AppState.threadPool.submit(new CloudServerOpenTask(this, handler, AppState.currentCameraInfo));
			}
		}
		
		// Starts on today's date, in the same zero-based month convention that formatTimeStamp
		// expects.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH);
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		// Picks one of three start-up paths. With no nickname it fetches server info. With a
		// server address and region code it loads the day's records, plus the record dates when
		// the cached date list exists but is empty. Otherwise it submits GetPushTokenRunnable.
		if(TextUtils.isEmpty(UserSession.getInstance().getNickname().toString())) {
			AppState.threadPool.submit(new CloudServerInfoTask(this, handler));
		}else if(!TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) && !TextUtils.isEmpty(UserSession.getInstance().getRegionCode())){
			if(!TextUtils.isEmpty(cameraId)){
				AppState.threadPool.submit(new CloudVideoTask( this, handler,cameraId,year,month,day));
				// A null date list skips RecordDateTask; only a non-null, empty list triggers it.
				if(AppState.currentCameraInfo.getCloudRecordDates()!=null && AppState.currentCameraInfo.getCloudRecordDates().size()==0) {
					//进入播放界面需要请求录像保存的日期
					AppState.threadPool.submit(new RecordDateTask(this, handler, cameraId));
				}
			}
		}else {
			AppState.threadPool.submit(new GetPushTokenRunnable(this, handler));
		}
	 }

	/**
	 * Package-level bridge so classes outside this one can reach the private formatter.
	 */
	static String formatTimeStampFor(CloudVideoPlayActivity activity, String value) {
		return activity.formatTimeStampString(value);
	}

	private String formatTimeStampString(String value) {
		return TimeUtils.formatDate(Long.parseLong(value));
	}

	/**
	 * Runs on every return to the foreground. It re-enables orientation tracking, makes a fresh
	 * handler and resets the slider. It applies any pending time zone reset before deciding
	 * whether to resume playback.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(orientationListener!=null)
			orientationListener.enable();
		handler = new CloudVideoHandler(this, this);
		if(sliderLayout!=null) {
			hidden_backbutton.setVisibility(View.VISIBLE);
			sliderLayout.resetPosition();
		}
		
		handleTimeZoneChange();
		LogUtil.debug("CloudVideoPlayActivity", " onResume  timeline.getValue()-->" + timeLineView.getValue());
		// Playback resumes only when a point has been chosen on the timeline; onDateSelected sets
		// the timeline value to 0 to mean nothing is chosen.
		if(!TimeZoneReceiver.TIMEZONECHANGE && player!=null && !VideoPlayer.isPlaybackStopped && timeLineView!=null && timeLineView.getValue()!=0) {
			LogUtil.debug("TAG", " mPlayer.onResume()");
			player.resume();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:// 回到主界面
			backToMain();
			break;
		case R.id.rl_middle:
		case R.id.ly_player:
		case R.id.videoView:
			// While the loading indicator is showing, a tap only hides the controls.
			if(ivLoadingVideo.isShown()) {
				setControlsVisible(false);
				break;
			}
			// The control bar is toggled only once the video is really playing, meaning its
			// position is past 0.
			if(player != null && videoSurface != null && videoSurface.isPlaying() && videoSurface.getCurrentPosition() > 0) {
				rl_player.setVisibility(!rl_player.isShown() ? View.VISIBLE : View.GONE);
			}
			break;
		case R.id.btn_play_pause://播放或停止回调
			if(videoSurface!=null) {
				if(videoSurface.isPlaying()) {
					//暂停播放
					btn_stop.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.play_video_start));
					videoSurface.pause();
					// Pausing also stops the player's position updates, so the timeline stays put
					// until playback restarts.
					player.stopPositionUpdates();
					setErrorVisible(true);
					setControlsVisible(true);//设置控件暂停状态
					break;
				}
				//继续播放
				btn_stop.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.play_video_pause));
				player.startPositionUpdates();
				rl_player.setVisibility(View.VISIBLE);
				videoSurface.start();
				//当前播放进度
				int progress = videoSurface.getCurrentPosition();
				//播放整个视频的进度
				int duration = videoSurface.getDuration();
				// Pushes the current position right away instead of waiting for the next player
				// update, so the labels and timeline catch up at once.
				updatePlayPosition(progress, duration);
				onPlaybackProgress(progress,duration);
			}
			break;
		case R.id.btn_full_screen:
			// bFullScreen records that full screen was asked for by the button. The forced
			// orientation then matches the new state, and bLandscape and bPortrait record which
			// one was forced.
			bFullScreen = true;
			setFullScreen(!isFullScreen);
			if(isFullScreen)
			{
				bLandscape = true;
				bPortrait = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
			bPortrait = true;
			bLandscape = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
			//跳转到日历的布局
		case R.id.btn_date:
			// Clears the pending play times and drops any queued 1808 message before opening the
			// calendar, so no leftover message runs against the old day. The result comes back in
			// onActivityResult.
			VideoPlayer.isPlaybackStopped = false;
			pendTime = -1;
			queryTime = -1;
			if(handler.hasMessages(1808)) {
				handler.removeMessages(1808);
			}
			startActivityForResult(new Intent(this, CalendarSetActivity.class),1 );
			this.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.ly_navigate_right_refresh_cloud:// 刷新界面
			// Refresh hides the player and pauses it on a pool thread. It disables the refresh
			// button until resetToNow enables it again.
			rl_player.setVisibility(View.GONE);
			AppState.threadPool.submit(new PausePlaybackTask(this));
			setErrorVisible(true);
			ly_refresh.setEnabled(false);
			timeLineView.setVisibility(View.GONE);
			setLoadingVisible(false);
			// Asks for the cloud plan again only when the label is empty and the camera still
			// lacks a cloud id or a serial number.
			if(TextUtils.isEmpty(withCloud.getText()) && AppState.currentCameraInfo !=null
					&& (TextUtils.isEmpty(AppState.currentCameraInfo.getCloudId()) || TextUtils.isEmpty(AppState.currentCameraInfo.getSerialNumber()))) {//判断云录像套餐信息
				AppState.threadPool.submit(new CloudServerOpenTask(this, handler, AppState.currentCameraInfo));
			}
			if(!TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) && !TextUtils.isEmpty(UserSession.getInstance().getRegionCode())) {
				// Reloads the day held in year, month and day, so a refresh keeps the date the
				// user picked.
				AppState.threadPool.submit(new CloudVideoTask( CloudVideoPlayActivity.this, handler,cameraId,year,month,day));//传cameraId
				if(!TextUtils.isEmpty(cameraId) && AppState.currentCameraInfo.getCloudRecordDates() != null && AppState.currentCameraInfo.getCloudRecordDates().size()==0) {
					AppState.threadPool.submit(new RecordDateTask(this, handler, cameraId));
				}
				break;
			}
			AppState.threadPool.submit(new GetPushTokenRunnable(CloudVideoPlayActivity.this, handler));
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 日历界面选择时间后返回的数据
		if (resultCode == 1) {
			onDateSelected(data);
		}
	}

	private void onDateSelected(Intent data) {
		//当选择一个新的时间之后就销毁旧的数据重新创建 
		if (videoSurface != null) {
			videoSurface.setVisibility(View.INVISIBLE);
		}
		setErrorVisible(true);
		pendTime = -1;
		rl_player.setVisibility(View.GONE);
		// Falls back to the current time when the calendar sent no date extra.
		date = data.getLongExtra(AppConstants.calendarClickDateKey,System.currentTimeMillis()); 
		btnCalander.setText(TimeUtils.formatDate(date));
		if(timeLineView!=null) {
			timeLineView.setValue(0);  //设置timelineView的值
			timeLineView.setVisibility(View.INVISIBLE);
		}
		setLoadingVisible(false);
		segmentMap = null;
		if(TextUtils.isEmpty(withCloud.getText()) && AppState.currentCameraInfo !=null
				&& (TextUtils.isEmpty(AppState.currentCameraInfo.getCloudId()) || TextUtils.isEmpty(AppState.currentCameraInfo.getSerialNumber()))) {//判断云录像套餐信息
			AppState.threadPool.submit(new CloudServerOpenTask(this, handler, AppState.currentCameraInfo));
		}
		
		// Reads the fields by position from the formatted date string: characters 0 to 4 hold the
		// year, 5 to 7 the month and 8 to 10 the day. For example, a month part of "03" is stored
		// as 2.
		String cloudTime = TimeUtils.formatDate(String.valueOf(date));
		year = Integer.parseInt(cloudTime.substring(0,4));
		month =Integer.parseInt( cloudTime.substring(5,7)) - 1;
		day = Integer.parseInt(cloudTime.substring(8,10));
		if(!TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) && !TextUtils.isEmpty(UserSession.getInstance().getRegionCode())) {
			AppState.threadPool.submit(new CloudVideoTask( CloudVideoPlayActivity.this, handler,cameraId,year,month,day));
		}else {
			AppState.threadPool.submit(new GetPushTokenRunnable(CloudVideoPlayActivity.this, handler));	
		}
	}
	@Override
	public void onSeekEnd() {
	}
	/**
	 * Marks a drag in progress and drops any queued 1813 message, so an older scheduled step does
	 * not fire during the drag.
	 */
	@Override
	public void onSeek(long time) {
		isLoading = true;
		queryTime = -1;
		clickTime = -1;
		if(handler.hasMessages(1813)) {
			handler.removeMessages(1813);
		}
	}
	@Override
	public void onMove(long time) {
		if (videoSurface != null) {
			videoSurface.pause();
		}
		isLoading = false;
		if(!isLoading) {
			ivError.setVisibility(View.GONE);
			rl_player.setVisibility(View.GONE);
			tv_startime.setText("00:00");
			if(recordList!=null&&recordList.size()>0) {
				setLoadingVisible(true);
				playAtTime(time);
			}else {
				setErrorVisible(true);
			}
		}
	}

	static void playAtTimeFor(CloudVideoPlayActivity activity, long startTime) {
		activity.playAtTime(startTime);
	}

	@SuppressLint("DefaultLocale")
	private void playAtTime(long startTime) {
		int index = 0;
		rl_player.setVisibility(View.GONE);
		ivError.setVisibility(View.GONE);
		if(player!=null) player.cancelChecks();
		//秒数转成时分格式，再转成当天的时间戳
		pendTime = formatTimeStamp(formatHourMinute(startTime));
		if (segmentMap != null && recordList!=null) {
			String time = formatHourMinute(startTime);
			boolean play;
			// When no segment starts in the chosen minute, the entries are scanned for one that
			// covers startTime. A one-record entry covers it when startTime lies between the
			// entry's start minute and the record's end minute. A multi-record entry covers it
			// when it starts no later than startTime and any of its records ends at or after it.
			if (!segmentMap.containsKey(time)) {
				play = false;
				for (Map.Entry en : (Set<Map.Entry>) segmentMap.entrySet()) {
					if(((List) en.getValue()).size()==1 && startTime >= parseTimeOfDay((String) en.getKey())
							&& startTime <= parseTimeOfDay(formatHourMinuteOfDay(((CloudRecord) ((List) en.getValue()).get(0)).getEndTime()))) {
						play = true;
						break;
					}
					if(((List) en.getValue()).size()>1 && startTime >= parseTimeOfDay((String) en.getKey())) {
						for (CloudRecord reocrd : (List<CloudRecord>) en.getValue()) {
							if(startTime <=parseTimeOfDay(formatHourMinuteOfDay(reocrd.getEndTime()))) {
								play = true;
								break;
							}
						}
					}
				}
			} else {
				List records = (List) segmentMap.get(time);
				if(records!=null && records.size() > 0){
					// On an exact minute match, playback starts at the first record's full start
					// timestamp, seconds included, rather than at the minute.
					pendTime = ((CloudRecord) records.get(0)).getStartTime();
					play = true;
				} else {
					play = true;
				}
			}
			//没有搜索到对应时间段时，取最近的录像
			if (recordList.size() > 0 && !play) {
				if(((CloudRecord) recordList.get(recordList.size()-1)).getStartTime()<pendTime) {
					pendTime = ((CloudRecord) recordList.get(recordList.size()-1)).getStartTime();
					play = true;
				}else if(((CloudRecord) recordList.get(0)).getStartTime()<=pendTime) {
					for(;index<recordList.size();index++) {
						if(parseTimeOfDay(formatHourMinuteOfDay(((CloudRecord) recordList.get(index)).getStartTime()))>startTime) {
							pendTime = ((CloudRecord) recordList.get(index)).getStartTime();
							play = true;
							break;
						}
					}
				}else {
					pendTime = ((CloudRecord) recordList.get(0)).getStartTime();
					play = true;
				}
			}
			LogUtil.debug("CloudVideoPlayActivity", "getVideoURL  playTime----------> " + pendTime);
			LogUtil.debug("CloudVideoPlayActivity", "getVideoURL  playTime----format------> " + TimeUtils.formatDate(new StringBuilder(String.valueOf(pendTime)).toString()));
			LogUtil.debug("CloudVideoPlayActivity", "getVideoURL  playTime----hasTime------> " + play);
			// A pendTime of 0 means formatTimeStamp could not parse the time, so nothing is
			// requested.
			if (play && pendTime!=0 && !TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) && !TextUtils.isEmpty(UserSession.getInstance().getRegionCode())) {
				timeLineView.setPositionSilently((int) parseTimeOfDay(formatHourMinuteOfDay(pendTime)));
				if(!isLoading) {
					// queryTime and clickTime are set before the URL task is submitted, so
					// progress reports from the new stream are measured from this start.
					queryTime = pendTime;
					clickTime = startTime;
					LogUtil.debug("CloudVideoPlayActivity", "-----获取录像URL------ ");
					handler.sendMessage(handler.obtainMessage(3));
					AppState.threadPool.submit(new LoadPlayUrlTask( CloudVideoPlayActivity.this,handler, cameraId,pendTime));
				}else{
					// While a drag is still in progress, no URL is requested and the query state
					// is cleared.
					queryTime = -1;
					clickTime = -1;
					handler.sendEmptyMessage(2);
				}
			} else {
				setErrorVisible(true);
			}
		} else {
			setErrorVisible(true);
		}
	}

	static HashMap buildDateSegmentsFor(CloudVideoPlayActivity activity, List records) {
		return activity.buildDateSegments(records);
	}

	/**
	 * Groups the records by local start minute and replaces segmentMap each call. For example,
	 * records starting at 12:00:10 and 12:00:40 both go into the "12:00" list. Records whose
	 * minute string is empty are skipped.
	 */
	private HashMap buildDateSegments(List records) {
		segmentMap = new HashMap();
		for (CloudRecord record : (List<CloudRecord>) records) {
			String str = formatHourMinuteOfDay(record.getStartTime());//获取出分钟和小时的格式（12:00）
			if(!TextUtils.isEmpty(str)) {
				if (segmentMap.containsKey(str)) {
					if(segmentMap.get(str)!=null) {
						((List) segmentMap.get(str)).add(record);
					}
					continue;
				}
				List segments = new ArrayList();
				segments.add(record);
				segmentMap.put(str, segments);
			}
		}
		return segmentMap;
	}
	
	public void onPlaybackProgress(int position, int duration) {
		// position and duration are in milliseconds. With queryTime at 12:00:30 and a position of
		// 30000, offset is 12:01:00, so the timeline moves to 43260.
		if (!isLoading && queryTime != -1 && position < duration) {
			long offset = queryTime + position / 1000;
			//只有在00秒时才更新UI
			if (formatDateTime(offset).endsWith("00") || isFilterTouch) {
				int value = (int) parseTimeOfDay(formatHourMinuteOfDay(offset));
				runOnUiThread(new CloudTimeSeekTask(this, value));
			}
		}
	}
	 /**
	  * Converts seconds since midnight to "HH:mm", dropping the seconds. For example, 45930 gives
	  * 12 hours and 765 % 60 = 45 minutes, which is "12:45".
	  */
	 private String formatHourMinute(long seconds) {
		int h = (int) (seconds / 3600);
		int m = (int) (seconds / 60 % 60);
		return String.format(Locale.US, "%02d:%02d", h, m).toString();
	}
	 /**
	  * Formats epoch seconds as a local hour and minute in the device's default time zone.
	  */
	 private String formatHourMinuteOfDay(long timestamp) {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timestamp * 1000L));
	}

	 private String formatDateTime(long timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timestamp * 1000L));
	}

	 /**
	  * Turns "HH:mm" into seconds since midnight; "12:45" gives 45900. Any string that is not five
	  * characters with a colon gives 0.
	  */
	 private long parseTimeOfDay(String timeOfDay) {
		long ts = 0;
		if (timeOfDay.contains(":") && timeOfDay.length() == 5) {
			int h = Integer.parseInt(timeOfDay.substring(0, 2));
			int m = Integer.parseInt(timeOfDay.substring(3));
			ts = (long) (h * 3600) + m * 60;
		}
		return ts;
	}

	/**
	 * Builds a zero-padded "yyyy-MM-dd HH:mm" string from the selected day, adding 1 back to the
	 * zero-based month. For example, month 2 and day 7 give "-03-07". The string is parsed in
	 * local time, and the method returns epoch seconds, or 0 when parsing fails.
	 */
	private long formatTimeStamp(String time) {
		StringBuffer sb = new StringBuffer();
		sb.append(year + "-");
		int mon = month + 1;
		if (mon < 10)
			sb.append("0");
		sb.append(mon + "-");
		if (day < 10)
			sb.append("0");
		sb.append(day + " ");
		sb.append(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		Date date = null;
		try {
			date = sdf.parse(sb.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date != null ? date.getTime() / 1000 : 0;
	}

	/**
	 * Stops playback and puts the timeline at the current local time of day; 14:30, for example,
	 * gives 52200. It re-enables refresh and then starts the delayed reload on its own thread.
	 */
	final void resetToNow() {
		if(player!=null)  player.cancelChecks();
		if((videoSurface != null)&&(videoSurface.isPlaying()))
			videoSurface.stopPlayback();

		pendTime = -1;
		queryTime = -1;
		ly_refresh.setEnabled(true);
		setErrorVisible(false);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int min = Calendar.getInstance().get(Calendar.MINUTE);
		timeLineView.setPosition(hour * 3600 + min * 60);
		timeLineView.setVisibility(View.VISIBLE);
		reloadInBackground();
	}
	@SuppressLint("NewApi")
	public void setLoadingVisible(boolean visible) {
		runOnUiThread(new ShowControlsTask(this, visible));
	}
	public void setErrorVisible(boolean visible) {
		runOnUiThread(new HideControlsTask(this, visible));
	}

	private void reloadInBackground() {
		new Thread(new DelayedMessageTask(this)).start();
	}
	
	/**
	 * Finds the record that starts at currentPlayTime or contains it, then plays the record after
	 * it. ind stays 0 when no record matches, because a match at index 0 gives 1. When the current
	 * record is the last one, or none matches, queryTime is cleared and the error state is shown.
	 */
	public void playNextSegment() {
		int ind =0;
		player.cancelChecks();
		pendTime = currentPlayTime;
		if (pendTime!=0 && segmentMap != null && recordList!=null) {
			for (int i = 0; i < recordList.size(); i++) {
				if (((CloudRecord) recordList.get(i)).getStartTime() == pendTime
						|| pendTime >= ((CloudRecord) recordList.get(i)).getStartTime() && pendTime <= ((CloudRecord) recordList.get(i)).getEndTime()) {
					ind = i + 1;
					break;
				}
			}
			if (ind > 0&&ind<recordList.size()) {
				CloudRecord record = (CloudRecord) recordList.get(ind);
				if (record != null) {
					pendTime = record.getStartTime();
					if(pendTime!=0 && !TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) && !TextUtils.isEmpty(UserSession.getInstance().getRegionCode())) {
						setLoadingVisible(true);
						LogUtil.debug("CloudVideoPlayActivity", "播放下一段录像--" + formatDateTime(pendTime));
						queryTime = pendTime;
						// Moves the timeline to the next segment's local time of day before its
						// URL is fetched.
						timeLineView.setPositionSilently((int) parseTimeOfDay(formatHourMinuteOfDay(queryTime)));
						AppState.threadPool.submit(new LoadPlayUrlTask( CloudVideoPlayActivity.this,handler, cameraId,queryTime));
					}
				}
				return;
			}
			queryTime = -1;
			setErrorVisible(true);
		}
	}
	public void setControlsVisible(boolean visible) {
		if (rl_player != null) {
			runOnUiThread(new ToggleViewTask(this, visible));
		}
	}
	public void setOrientationLayout(boolean isFullScreen){
		runOnUiThread(new ToggleFullscreenTask(this, isFullScreen));
	}
	
	/**
	 * Snaps the seek bar to the full duration and copies the end label into the start label.
	 */
	public void updateProgressToEnd() {
		if (seekBar != null) {
			seekBar.setProgress(videoSurface.getDuration());
			tv_startime.setText(tv_endtime.getText());
		}
	}
	//*******正在播放的时间***************
	public void updatePlayPosition(int currentPosition, int duration) {
		runOnUiThread(new ProgressUpdateTask(this, currentPosition, duration));
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The seek bar progress is passed straight to seekTo, so it is treated as milliseconds.
		// Touching the bar also sets isFilterTouch.
		switch (seekBar.getId()) {
		case  R.id.seekbar_player:
			if (videoSurface != null) {
				isFilterTouch = true;
				videoSurface.seekTo(seekBar.getProgress());
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.seekbar_player:
			if (videoSurface != null) {
				videoSurface.seekTo(seekBar.getProgress());
				isFilterTouch = true;
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("DefaultLocale")
	final String formatElapsed(long milliSeconds) {
		int elapsed = (int) milliSeconds / 1000;
		int hours = elapsed / 3600;
		int minutes = elapsed / 60 % 60;
		int seconds = elapsed % 60;
		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return String.format(Locale.getDefault(),
					"%02d:%02d", minutes, seconds).toString();
		}
	}
	 private void handleTimeZoneChange() {
			// The flag is cleared first so the reset runs once per change. The cached records and
			// segments are dropped, and the plan label and date button are reset. Today's records
			// are then reloaded, with the dates list requested again whenever a camera id is set.
			if(TimeZoneReceiver.TIMEZONECHANGE){//时区改变如果改变了，重置状态
				TimeZoneReceiver.TIMEZONECHANGE =false;
			
				if(recordList!=null) recordList.clear();
				if(segmentMap!=null) segmentMap.clear();
				rl_player.setVisibility(View.GONE);
				if(player!=null) {
					player.cancelChecks();
					if(videoSurface!=null && videoSurface.isPlaying()) {
						videoSurface.stopPlayback();
					}
				}
				withCloud.setText("");
				btnCalander.setText(TimeUtils.formatDate(System.currentTimeMillis()));
				setErrorVisible(true);
				timeLineView.setVisibility(View.GONE);
				setLoadingVisible(false); 
				AppState.threadPool.submit(new CloudServerOpenTask(this, handler, AppState.currentCameraInfo));
				if(!TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) && !TextUtils.isEmpty(UserSession.getInstance().getRegionCode())) {
					year = Calendar.getInstance().get(Calendar.YEAR);
					month = Calendar.getInstance().get(Calendar.MONTH);
					day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					AppState.threadPool.submit(new CloudVideoTask( CloudVideoPlayActivity.this, handler,cameraId,year,month,day));//传cameraId
					if(!TextUtils.isEmpty(cameraId)){
						AppState.threadPool.submit(new RecordDateTask(this, handler, cameraId));
					}
				}else {
					AppState.threadPool.submit(new GetPushTokenRunnable(CloudVideoPlayActivity.this, handler));	
				}
			}
		}
	    @Override 
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Lets the player add its own state to the bundle the system saves.
			if(player!=null) {
				player.saveState(outState);
			}
		}
	@Override
	protected void onPause() {
		super.onPause();
		if(player!=null) {
			// Pauses on a separate thread so onPause returns without waiting for the player.
			new Thread(new PausePlaybackTask(this)).start();
		}
	}
	@Override
	protected void onStop() {
		// Hides the controls and cancels the player's checks. It releases audio focus and stops
		// orientation tracking, which onResume enables again.
		pendTime=0;
		this.rl_player.setVisibility(View.GONE);
		if(player!=null) {
			player.cancelChecks();
		}
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
		if(orientationListener!=null)
			orientationListener.disable();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback on a separate thread. unregisterReceiver throws when the receiver is not
		// registered, hence the catch.
		new Thread(new StopPlaybackTask(this)).start();
		try {
			this.unregisterReceiver(receiv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		receiv = null;
		orientationListener =null;
	}
	 private void backToMain() {
		// Clears the static record list so it does not carry over to the next time this screen
		// opens.
		if(recordList!=null) recordList.clear();
		startActivity(new Intent(CloudVideoPlayActivity.this, MainActivity.class));
		finish();
	}
	 @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back while in full screen only forces portrait and clears the flag. A portrait
				// configuration change is what calls setFullScreen(false) to restore the layout.
				if(isFullScreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//临时取消全屏
					isFullScreen = false;
				}else {
					backToMain();
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
			// Follows the new orientation: portrait leaves full screen and landscape enters it.
			if (newConfig.orientation ==  Configuration.ORIENTATION_PORTRAIT) {
				setFullScreen(false);	 	
			 } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				setFullScreen(true);
			 }
			super.onConfigurationChanged(newConfig);
		}	
	 public void setFullScreen(boolean fullScreen) {
			Window window = getWindow();
		
			if(sliderLayout!=null)
				sliderLayout.resetPosition();
			
			// Full screen adds the window's fullscreen flag and hides the info bar, the divider
			// line, the slider, the button frame and the helper view. Leaving full screen reverses
			// each of these, and isFullScreen is updated last.
			if (fullScreen) {//actual full screen
				btnFullScreen.setBackgroundResource(R.drawable.a_sel_full_screen_exist);
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				ibView_view.setVisibility(View.GONE);
				barLineView.setVisibility(View.GONE);
				sliderLayout.setVisibility(View.GONE);
				ButtonFrameLayout.setVisibility(View.GONE);
				viewHelper.setVisibility(View.GONE); 
			} else {//leave full screen
				btnFullScreen.setBackgroundResource(R.drawable.a_sel_full_screen);
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if(sliderLayout!=null)
					sliderLayout.resetPosition();
				ibView_view.setVisibility(View.VISIBLE);
				barLineView.setVisibility(View.VISIBLE);
				sliderLayout.setVisibility(View.VISIBLE);
				ButtonFrameLayout.setVisibility(View.VISIBLE);
				viewHelper.setVisibility(View.VISIBLE);
			}
		   isFullScreen = fullScreen;
		}
}

/*
 * Main-thread handler for the cloud playback screen, where background work reports numbered result
 * codes and each code updates the activity's views or submits the next task to
 * AppState.threadPool. Codes 1805 and 1811 submit a CloudVideoTask for cameraId and the stored
 * year, month and day. Code 1808 carries the day's record list in message.obj, fills the timeline
 * and starts playback at the timeline value. Code 1813 carries a playback URL and starts the
 * player. The activity is reached through two references: a weak one checked for null on each
 * message, and a strong field used for handler, cameraId, the date fields and several flags.
 */
package com.zendevo.cloudipc.view.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.CloudRecord;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.CloudVideoTask;
import com.zendevo.cloudipc.task.GetPushTokenRunnable;
import com.zendevo.cloudipc.task.RecordDateTask;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
class CloudVideoHandler extends Handler {

    /**
     * Strong reference from the constructor's first argument; many cases read state and the
     * handler itself through it rather than through the weak reference.
     */
    final CloudVideoPlayActivity activity;

    /**
     * Weak reference fetched again for each message; once it has been cleared, every message is
     * dropped unhandled.
     */
    private WeakReference activityRef;

    /**
     * parent is held strongly and activity weakly; the cases below use both.
     */
    CloudVideoHandler(CloudVideoPlayActivity parent, CloudVideoPlayActivity activity) {
        super();
        this.activity = parent;
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        CloudVideoPlayActivity cloudVideoPlayActivity = (CloudVideoPlayActivity) this.activityRef.get();
        if (cloudVideoPlayActivity != null) {
            switch (message.what) {
                // finish() only schedules the activity's teardown, so the player can still be
                // paused right after it.
                case 1:
                    cloudVideoPlayActivity.finish();
                    if (cloudVideoPlayActivity.player != null) {
                        cloudVideoPlayActivity.player.pause();
                        return;
                    }
                    return;
                // Code 2 shows the error state; code 3 shows loading and hides the error icon.
                case 2:
                    cloudVideoPlayActivity.setErrorVisible(true);
                    return;
                case 3:
                    cloudVideoPlayActivity.setLoadingVisible(true);
                    cloudVideoPlayActivity.ivError.setVisibility(View.GONE);
                    return;
                // 1801 and 1802 show and hide the connecting-to-cloud label; DelayedMessageTask
                // sends this pair five seconds apart.
                case 1801:
                    cloudVideoPlayActivity.tv_connectingToCloud.setVisibility(View.VISIBLE);
                    return;
                case 1802:
                    cloudVideoPlayActivity.tv_connectingToCloud.setVisibility(View.GONE);
                    return;
                // These four codes only fall back to resetToNow, with no other change.
                case 1804:
                case 1806:
                case 1810:
                case 1812:
                    cloudVideoPlayActivity.resetToNow();
                    return;
                case 1805:
                    cloudVideoPlayActivity.ly_refresh.setEnabled(true);
                    // With no stored server address or region code, a push token is fetched first
                    // through GetPushTokenRunnable; otherwise the day's records are requested at
                    // once.
                    if (TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) || TextUtils.isEmpty(UserSession.getInstance().getRegionCode())) {
                        AppState.threadPool.submit(new GetPushTokenRunnable(cloudVideoPlayActivity, this.activity.handler));
                        return;
                    } else {
                        AppState.threadPool.submit(new CloudVideoTask(cloudVideoPlayActivity, this.activity.handler, this.activity.cameraId, this.activity.year, this.activity.month, this.activity.day));
                        return;
                    }
                // Like the plain reset codes, but the timeline's map is also cleared by passing
                // null.
                case 1807:
                case 1809:
                    cloudVideoPlayActivity.resetToNow();
                    cloudVideoPlayActivity.timeLineView.setCloudVideoMap(null);
                    return;
                case 1808:
                    //加载录像列表
                    cloudVideoPlayActivity.ly_refresh.setEnabled(true);
                    cloudVideoPlayActivity.ly_loading.setVisibility(View.INVISIBLE);
                    cloudVideoPlayActivity.timeLineView.setVisibility(View.VISIBLE);
                    Calendar instance = Calendar.getInstance();
                    int hour = instance.get(Calendar.HOUR_OF_DAY);
                    int minute = instance.get(Calendar.MINUTE);
                    // Seconds since local midnight from hour and minute only, e.g. 14:30 gives
                    // 30*60 + 14*3600 = 52200; seconds are dropped.
                    cloudVideoPlayActivity.timeLineView.setPositionSilently((minute * 60) + (hour * 3600));
                    // recordList is static, so the old list is emptied in place before it is
                    // replaced; anything else holding that list object sees it emptied too.
                    if (CloudVideoPlayActivity.recordList != null) {
                        CloudVideoPlayActivity.recordList.clear();
                    }
                    List cloudRecordList = (List) message.obj;
                    // A null payload leaves recordList as the emptied old list and clears the
                    // timeline map.
                    if (cloudRecordList == null) {
                        cloudVideoPlayActivity.timeLineView.setCloudVideoMap(null);
                        return;
                    }
                    CloudVideoPlayActivity.recordList = cloudRecordList;
                    // An empty list stops here: the timeline map is neither set nor cleared and
                    // playback does not start.
                    if (CloudVideoPlayActivity.recordList != null && CloudVideoPlayActivity.recordList.size() > 0) {
                        // The segment map is built from the list in its received order, and only
                        // then is the list sorted in place, using a CloudRecord instance as the
                        // comparator.
                        HashMap map = CloudVideoPlayActivity.buildDateSegmentsFor(this.activity, CloudVideoPlayActivity.recordList);
                        Collections.sort(CloudVideoPlayActivity.recordList, new CloudRecord());
                        // A null map skips the player reset and playback.
                        if (map != null) {
                            cloudVideoPlayActivity.timeLineView.setCloudVideoMap(map);
                            // The player container is hidden and loading shown before playback is
                            // asked for at timeLineView.getValue().
                            this.activity.setLoadingVisible(true);
                            this.activity.ivError.setVisibility(View.GONE);
                            this.activity.rl_player.setVisibility(View.GONE);
                            this.activity.tv_startime.setText("00:00");
                            this.activity.isLoading = false;
                            CloudVideoPlayActivity.playAtTimeFor(cloudVideoPlayActivity, cloudVideoPlayActivity.timeLineView.getValue());
                            return;
                        }
                        return;
                    }
                    return;
                // Without a server address or region code this only resets the timeline.
                case 1811:
                    if (TextUtils.isEmpty(UserSession.getInstance().getServerAddress()) || TextUtils.isEmpty(UserSession.getInstance().getRegionCode())) {
                        cloudVideoPlayActivity.resetToNow();
                        return;
                    }
                    AppState.threadPool.submit(new CloudVideoTask(cloudVideoPlayActivity, this.activity.handler, this.activity.cameraId, this.activity.year, this.activity.month, this.activity.day));
                    // Record dates are also requested only when cameraId is set and the camera's
                    // cached date list is non-null and empty.
                    if (!(TextUtils.isEmpty(this.activity.cameraId) || AppState.currentCameraInfo.getCloudRecordDates() == null || AppState.currentCameraInfo.getCloudRecordDates().size() != 0)) {
                        AppState.threadPool.submit(new RecordDateTask(cloudVideoPlayActivity, this.activity.handler, this.activity.cameraId));
                        return;
                    }
                    return;
                case 1813:
                    String url_playback = (String) message.obj;
                    LogUtil.debug("CloudVideoPlayActivity", "视频url--> " + url_playback);
                    LogUtil.debug("CloudVideoPlayActivity", "视频url-finalPlayTime-> " + this.activity.queryTime);
                    // The URL is played only if it contains queryTime as decimal text and
                    // queryTime is neither 0 nor -1, e.g. queryTime 12345 needs "12345" somewhere
                    // in the URL; any other URL leaves the screen untouched.
                    if (this.activity.player != null && url_playback.contains(this.activity.queryTime + "") && this.activity.queryTime != 0 && this.activity.queryTime != -1) {
                        this.activity.currentPlayTime = this.activity.queryTime;
                        this.activity.btn_stop.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.play_video_pause));
                        this.activity.seekBar.setProgress(0);
                        this.activity.tv_startime.setText("00:00");
                        this.activity.tv_endtime.setText("00:00");
                        cloudVideoPlayActivity.ivError.setVisibility(View.GONE);
                        // The player only starts while the timeline is on screen or in full
                        // screen; the control reset above and the audio focus request happen
                        // either way.
                        if (cloudVideoPlayActivity.timeLineView.isShown() || this.activity.isFullScreen) {
                            cloudVideoPlayActivity.videoSurface.setVisibility(View.INVISIBLE);
                            cloudVideoPlayActivity.player.play(url_playback);
                        }
                        ((AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        return;
                    }
                    return;
                // Failure for the current request: queryTime and pendTime go to -1, so any later
                // 1813 is ignored, then the error is shown and the orientation layout is switched.
                case 1814:
                case 1815:
                    this.activity.queryTime = this.activity.pendTime = -1;
                    this.activity.setErrorVisible(true);
                    cloudVideoPlayActivity.setOrientationLayout(true);
                    return;
                // A null payload changes nothing; otherwise the list replaces cachedSegments.
                case 1816:
                    if (message.obj != null) {
                        this.activity.cachedSegments = (List) message.obj;
                        // An empty list is stored but not published; a non-empty one is published
                        // to the current camera as its record dates, with the setter called once
                        // per item on the same list.
                        if (this.activity.cachedSegments != null && this.activity.cachedSegments.size() > 0) {
                            for (int i = 0; i < this.activity.cachedSegments.size(); i++) {
                                String str = (String) this.activity.cachedSegments.get(i);
                                LogUtil.debug("CloudVideoPlayActivity", "最后解析得到的时间为:  " + str);
                                if (!this.activity.cachedSegments.contains(str)) {
                                    this.activity.cachedSegments.add(str);
                                }
                                AppState.currentCameraInfo.setCloudRecordDates(this.activity.cachedSegments);
                            }
                            return;
                        }
                        return;
                    }
                    return;
                // Empties cachedSegments in place and publishes that empty list, so cachedSegments
                // must be non-null here.
                case 1817:
                case 1818:
                    this.activity.cachedSegments.clear();
                    AppState.currentCameraInfo.setCloudRecordDates(this.activity.cachedSegments);
                    return;
                // Shows the cloud label built from the cloud id and the serial number passed
                // through formatTimeStampFor, converted to half-width; it is blanked when there is
                // no current camera or either value is empty.
                case 1819:
                    if (AppState.currentCameraInfo == null || TextUtils.isEmpty(AppState.currentCameraInfo.getCloudId()) || TextUtils.isEmpty(AppState.currentCameraInfo.getSerialNumber())) {
                        cloudVideoPlayActivity.withCloud.setText("");
                        return;
                    } else {
                        cloudVideoPlayActivity.withCloud.setText(CommonUtils.toHalfWidth(this.activity.getString(R.string.cloud_type_endtime, new Object[]{AppState.currentCameraInfo.getCloudId(), CloudVideoPlayActivity.formatTimeStampFor(this.activity, AppState.currentCameraInfo.getSerialNumber())})));
                        return;
                    }
                // Both codes blank the cloud label.
                case 1820:
                case 1821:
                    cloudVideoPlayActivity.withCloud.setText("");
                    return;
                case 1822:
                    LogUtil.debug("CloudVideoPlayActivity", "token过期重新获取token  50109");
                    // The token is refetched only while bInit is false; bInit is then set, so a
                    // later 1822 resets the timeline and clears its map instead.
                    if (!this.activity.bInit) {
                        this.activity.bInit = true;
                        AppState.threadPool.submit(new GetPushTokenRunnable(this.activity, this.activity.handler));
                        return;
                    }
                    cloudVideoPlayActivity.resetToNow();
                    cloudVideoPlayActivity.timeLineView.setCloudVideoMap(null);
                    return;
                default:
                    return;
            }
        }
    }
}

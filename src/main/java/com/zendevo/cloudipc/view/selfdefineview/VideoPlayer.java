/*
 * Drives a VideoView for CloudVideoPlayActivity. play sets a new URI and starts two handler loops,
 * PlaybackCheckTask for the loading state and PositionUpdateTask for progress; pause, completion
 * and errors cancel them through cancelChecks. savedPosition and isPlaybackStopped are static and
 * shared by every instance; pause stores the position and resume seeks back to it. The player is
 * its own completion and error listener, and play and resume each install a prepared listener that
 * starts the video.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.view.subview.CloudVideoPlayActivity;

public class VideoPlayer implements OnCompletionListener,OnErrorListener {

	CloudVideoPlayActivity activity;
	final VideoView videoView;
	/**
	 * Bound to the constructing thread's looper; both task loops and cancelChecks go through this
	 * one handler.
	 */
	final Handler handler = new Handler();
	private static int savedPosition = 0;
	/**
	 * Set by onError and cleared by play; while true the check task leaves the loading UI alone
	 * and the position task skips updates.
	 */
	public static boolean isPlaybackStopped = false;
	private boolean wasPaused = false;
	/**
	 * While true the check task shows controls once playing; cleared on completion and on error.
	 */
	boolean keepRunning = true;
	final Runnable checkTask = new PlaybackCheckTask(this);
	final Runnable positionTask = new PositionUpdateTask(this);
	/**
	 * Second within the minute at the last progress update; reset to 0 on pause and on completion.
	 */
	int lastSecond;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VideoPlayer(final CloudVideoPlayActivity activity, final VideoView vv) {
		this.activity = activity;
		this.videoView = vv;
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
	}

	public void saveState(final Bundle outgoingState) {
		// Saves the static position, which pause sets and play resets to 0.
		outgoingState.putInt("video-position", savedPosition);
	}

	public void play(final String uri) {
		// Cancels old loops first, so only one copy of each task runs on the handler.
		cancelChecks();
		savedPosition = 0;
		videoView.setVisibility(View.VISIBLE);
		activity.setOrientationLayout(false);
		
		if (videoView != null) {
			// The URI is set by a later message on this thread's looper, not inside this call.
			final Handler vh = new Handler(Looper.myLooper());
			vh.post(new VideoUriSetter(this, uri));
			isPlaybackStopped = false;
			handler.post(checkTask);
			handler.post(positionTask);
			keepRunning = true;
			videoView.setOnPreparedListener(new StartOnPrepared(this));
		}
	}

	@SuppressLint("NewApi")
	public void resume() { // continue playing;
		// Acts only after pause; a second resume without a pause in between does nothing.
		if (wasPaused) {
			wasPaused = false;
			if (!isPlaybackStopped) {
				isPlaybackStopped = false;
				activity.setLoadingVisible(true);
				handler.post(checkTask);
				handler.post(positionTask);
				// Seeks to the position pause stored; the prepared listener then restarts
				// playback.
				videoView.seekTo(VideoPlayer.savedPosition);
				videoView.setOnPreparedListener(new ResumeOnPrepared(this));
			}
		}
	}

	@SuppressLint("NewApi")
	public void pause() {
		lastSecond = 0;
		wasPaused = true;
		// Loops stop before the pause, so no progress update runs against a paused player.
		cancelChecks();
		if (videoView.isPlaying()) {
			// The position is saved only if the video was playing; otherwise the older value
			// stays.
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	/**
	 * Reports position and duration in milliseconds to two activity hooks, only while playing.
	 */
	final void updateProgress() {
		if (videoView != null && videoView.isPlaying()) {
			final int pos = videoView.getCurrentPosition();
			final int dur = videoView.getDuration();
			activity.updatePlayPosition(pos,dur);
			activity.onPlaybackProgress(pos, dur);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		lastSecond = 0;
		// Loops stop before the activity is told to show the end and move to the next segment.
		cancelChecks();
		activity.setControlsVisible(false);
		activity.updateProgressToEnd();
		activity.playNextSegment();
		keepRunning = false;
		LogUtil.debug("MoviePlayer", "视频播放完毕");
	}
	
	@Override  
	public boolean onError(MediaPlayer mp, int percent, int extra) {  
		// Returning true reports the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		cancelChecks();
		keepRunning = false;
		isPlaybackStopped = true;
		activity.setControlsVisible(false);
		activity.setErrorVisible(true);
		activity.setOrientationLayout(true);
		if (videoView != null) {
			videoView.setVisibility(View.GONE);
			videoView.stopPlayback();
		}
		if (mp != null) {
			mp.release();
		}
		LogUtil.debug("MoviePlayer", "播放错误！！！！！！！！！ what--> " + percent + " extra--> " + extra);
	    return true;  
	}  
	
	/**
	 * Removes only pending runs of positionTask; the check loop keeps going.
	 */
	public void stopPositionUpdates() {
		if (positionTask != null) {
			handler.removeCallbacks(positionTask);
		}
	}

	/**
	 * Posts positionTask again; calling this while the loop runs starts a second chain.
	 */
	public void startPositionUpdates() {
		if (positionTask != null) {
			handler.post(positionTask);
		}
	}

	public void cancelChecks() {
		if (handler != null) {
			LogUtil.debug("MoviePlayer", "------------------------------cancelCheck");
			handler.removeCallbacks(checkTask);
			handler.removeCallbacks(positionTask);
			// Passing null clears every pending runnable and message on this handler.
			handler.removeCallbacksAndMessages(null);
		}
	}

}

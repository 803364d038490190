/*
 * Polls a VideoPlayer every 250 ms until its video reports playing, then sets the activity's error
 * flag and, while keepRunning holds, shows the controls without reposting. Until playback starts
 * it shows the loading state unless playback was marked stopped.
 */
package com.zendevo.cloudipc.view.selfdefineview;

class PlaybackCheckTask implements Runnable {
	
	final VideoPlayer owner;

	PlaybackCheckTask(final VideoPlayer activity) {
		owner = activity;
	}

	@Override
	public void run() {
		if (owner.videoView != null && owner.videoView.isPlaying()) { //当视频开始播放运行此函数。当播放结束一次性调用removeCallbacks函数
			owner.activity.setErrorVisible(true);
			if (owner.keepRunning) {
				owner.activity.setControlsVisible(true);
			}
		} else { //当视频停止播放时，不断重复调用其自身，直到线程结束（cancelChecks）
			if (!VideoPlayer.isPlaybackStopped) {
				owner.activity.setLoadingVisible(true);
				owner.activity.setOrientationLayout(false);
				owner.activity.setControlsVisible(false);
			}
			// Reposts itself indefinitely; only VideoPlayer.cancelChecks ends this loop.
			owner.handler.postDelayed(owner.checkTask, 250);
		}
	}

}

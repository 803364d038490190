/*
 * Refreshes the VideoPlayer's progress about once per second while the video plays and playback is
 * not marked stopped.
 */
package com.zendevo.cloudipc.view.selfdefineview;

class PositionUpdateTask implements Runnable {
	
	final VideoPlayer owner;

	PositionUpdateTask(final VideoPlayer activity) {
		owner = activity;
	}

	@Override
	public void run() {
		// Reschedules only while videoView exists, aiming at the next whole second: position 1300
		// ms waits 700 ms.
		if (owner.videoView != null) {
			// Second within the minute: position 125400 ms gives 125 % 60 = 5.
			int second = owner.videoView.getCurrentPosition()/1000%60;
			if (owner.videoView.isPlaying() && !VideoPlayer.isPlaybackStopped) {
				if (second == owner.lastSecond) {
				}
				owner.activity.setErrorVisible(true);
				owner.lastSecond = second;
				owner.updateProgress();
			}
			// 在下一个整秒时再次运行
			owner.handler.postDelayed(owner.positionTask, 1000-owner.videoView.getCurrentPosition()%1000);
		}
	}
}

/*
 * Handler for SliderRelativeLayoutCloud that resets the play button's background drawable when a
 * message's what equals segmentCount, the code SliderCloudScrollTask sends once the drag position
 * passes the left edge; other messages are ignored.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.os.Handler;
import android.os.Message;

import com.ipc.ipcamera.thom.R;

class SliderCloudHandler extends Handler {

	final SliderRelativeLayoutCloud view;

	SliderCloudHandler(final SliderRelativeLayoutCloud relativeLayout) {
		super();
		view = relativeLayout;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.what == SliderRelativeLayoutCloud.segmentCount) {
			view.playButton.setBackgroundDrawable(view.getResources().getDrawable(
					R.drawable.cloud_video_play));
		}
	}

}

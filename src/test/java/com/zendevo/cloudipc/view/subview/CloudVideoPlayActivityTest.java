/*
 * Tests cloud-recording playback from start to finish. One camera is signed in and activated, and
 * is given a single cloud recording that runs from 3600 to 3000 seconds before now. The camera
 * row's cloud button then opens CloudVideoPlayActivity. The test waits for the plan text and the
 * record list, then drags the timeline into the recording and checks the media URL. It revokes the
 * plan and drags again to get the error picture, and finally slides the Live button to the end of
 * its track to close the screen.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.util.TimeUtils;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.selfdefineview.SliderRelativeLayoutCloud;
import com.zendevo.cloudipc.view.selfdefineview.TimeLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import cloudserver.CloudServer;

/** Cloud-recording playback on the timeline: the camera row's cloud button opens it. */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoPlayActivityTest {

	/** Drags the timeline by the given minutes (negative: back in time), as a finger does. */
	private static void drag(TimeLineView timeline, int minutes) {
		// The sign is flipped and the drag is taken as 5 dp per minute. For -55 minutes at density
		// 1.0, px is 275, so the finger moves from x=1000 to x=725. For +2 minutes, px is -10, so
		// it moves right to x=1010.
		float px = -minutes * 5 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// Down, one move and up, with rising event times and a fixed y of 10, make a single
		// horizontal gesture.
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 10, 0));
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 1000 - px, 10, 0));
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 1000 - px, 10, 0));
	}

	@Test
	public void watchCloudRecordings() throws Exception {
		SimCamera cam = CameraRow.camera(1, "abc123");
		MainActivity list = CameraRow.list(cam);
		PurchaseCloudRecordingTest.activate(list, cam);
		// The server takes record times in epoch seconds, so now is in seconds rather than
		// milliseconds.
		long now = System.currentTimeMillis() / 1000;
		CloudServer.addRecord(cam.mac, now - 3600, now - 3000, 0);

		// no frame-by-frame drawing of the player's loading spinners (Robolectric would draw them back to back)
		ShadowChoreographer.setPaused(true);
		Intent intent = CameraRow.tap(list, R.id.btn_camera_cloud);
		assertEquals(CloudVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
		CloudVideoPlayActivity cloud = Robolectric.buildActivity(CloudVideoPlayActivity.class, intent).setup().get();
		// The plan text and the record list arrive separately, so the test waits until both are
		// there.
		TestEnv.waitFor(() -> cloud.withCloud.getText().length() > 0 && CloudVideoPlayActivity.recordList.size() == 1);
		// The expected text comes from the same resource, with 30 days and the date 30 days ahead,
		// so it follows the locale.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cloud_type_endtime, "30",
				TimeUtils.formatDate(System.currentTimeMillis() + 30 * 86400000L)), cloud.withCloud.getText().toString());

		// Going 55 minutes back lands 3300 seconds before now, which is inside the recording.
		drag(cloud.timeLineView, -55);
		TestEnv.waitFor(() -> shadowOf(cloud.videoSurface).getVideoURIString() != null);
		String url = shadowOf(cloud.videoSurface).getVideoURIString();
		assertTrue(url.startsWith(CloudServer.baseUrl() + "/media/" + cam.mac + "?startTime="));
		// The value after the first '=' is the startTime query value. It must fall inside the
		// recording's span.
		long start = Long.parseLong(url.substring(url.indexOf('=') + 1));
		assertTrue(start >= now - 3600 && start < now - 3000);

		// the plan has run out: the recording cannot be loaded and the error picture shows
		CloudServer.grantPlan(cam.mac, 0);
		// Two minutes forward gives 3180 seconds before now, still inside the recording, so a new
		// load runs against the expired plan.
		drag(cloud.timeLineView, 2);
		TestEnv.waitFor(() -> cloud.ivError.getVisibility() == View.VISIBLE);

		// sliding the Live button to the end of its track goes back to live view
		View root = cloud.getWindow().getDecorView();
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		// The window is measured and laid out here so that getLeft, getTop, getWidth and getHeight
		// below return real positions for the touch coordinates.
		root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
		root.layout(0, 0, width, root.getMeasuredHeight());
		SliderRelativeLayoutCloud slider = cloud.findViewById(R.id.slider_layout);
		View live = cloud.findViewById(R.id.btn_goback);
		float y = live.getTop() + live.getHeight() / 2;
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, live.getLeft() + live.getWidth() / 2, y, 0));
		// The finger moves to two pixels short of the slider's right edge, which is the end of the
		// track.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, slider.getWidth() - 2, y, 0));
		// The choreographer was paused above, so one draw pass is run directly between the move
		// and the up.
		slider.onDraw(new Canvas());
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, slider.getWidth() - 2, y, 0));
		TestEnv.idle(100);
		assertTrue(cloud.isFinishing());
	}
}

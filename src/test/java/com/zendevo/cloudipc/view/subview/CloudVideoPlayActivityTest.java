package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.selfdefineview.TimeLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudserver.CloudServer;

/** Cloud-recording playback on the timeline (job E2): the camera row's cloud button opens it. */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoPlayActivityTest {

	/** Drags the timeline by the given minutes (negative: back in time), as a finger does. */
	private static void drag(TimeLineView timeline, int minutes) {
		float px = -minutes * 5 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 10, 0));
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 1000 - px, 10, 0));
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 1000 - px, 10, 0));
	}

	@Test
	public void watchCloudRecordings() throws Exception {
		SimCamera cam = CameraRow.camera(1, "abc123");
		MainActivity list = CameraRow.list(cam);
		PurchaseCloudRecordingTest.activate(list, cam);
		long now = System.currentTimeMillis() / 1000;
		CloudServer.addRecord(cam.mac, now - 3600, now - 3000, 0);

		Intent intent = CameraRow.tap(list, R.id.btn_camera_cloud);
		assertEquals(CloudVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
		CloudVideoPlayActivity cloud = Robolectric.buildActivity(CloudVideoPlayActivity.class, intent).setup().get();
		TestEnv.waitFor(() -> cloud.withCloud.getText().length() > 0 && CloudVideoPlayActivity.recordList.size() == 1);
		System.out.println("DBG0 " + cloud.withCloud.getText());
		assertTrue(cloud.withCloud.getText().toString().contains("CLOUD-30DAYS"));

		drag(cloud.timeLineView, -55);
		TestEnv.waitFor(() -> shadowOf(cloud.videoSurface).getVideoURIString() != null);
		assertTrue(shadowOf(cloud.videoSurface).getVideoURIString().startsWith(CloudServer.baseUrl() + "/media/"));
		System.out.println("DBG " + shadowOf(cloud.videoSurface).getVideoURIString() + " err " + cloud.ivError.getVisibility());
	}
}

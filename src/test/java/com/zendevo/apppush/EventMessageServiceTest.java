/*
 * Registers one camera with FosSdkJNI's simulated camera list, makes it the only and current
 * camera, and opens MyCameraDetailActivity. It then checks the EventMessageService that the screen
 * starts. While the service runs, an SD_FULL event queued on the camera shows as the matching
 * toast. Once the screen pauses and the service is destroyed, a second event stays queued, and
 * GetEvent still finds it.
 */
package com.zendevo.apppush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.daltavia.sdk.FosEvet_Data;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.callback.EventIds;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.view.subview.MyCameraDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The event service polls the camera of the open screen and stops when the screen pauses. */
@RunWith(RobolectricTestRunner.class)
public class EventMessageServiceTest {

	@Test
	public void pollsForTheOpenScreenOnly() throws Exception {
		TestEnv.cloud();
		// Clearing the simulated cameras and AppState.cameraList keeps cameras from earlier tests
		// out of the poll.
		FosSdkJNI.clearCameras();
		SimCamera sim = FosSdkJNI.addCamera("SIMCAMEVENT000000002", "127.0.0.1", 88, "admin", "pass12");
		Camera camera = new Camera();
		camera.setUniqueName(sim.uid);
		camera.setMac("00A0B0C0D0E8");
		camera.setCameraName("Hall");
		camera.setUsername("admin");
		camera.setPassword("pass12");
		AppState.cameraList.clear();
		AppState.cameraList.add(camera);
		AppState.currentCameraInfo = camera;
		Application app = RuntimeEnvironment.getApplication();

		ActivityController<MyCameraDetailActivity> live = Robolectric
				.buildActivity(MyCameraDetailActivity.class, new Intent()).setup();
		View loading = live.get().findViewById(R.id.fl_loading);
		// The next started service is read only after loading ends, and the assertion below
		// expects that start-up to have started EventMessageService.
		TestEnv.waitFor(() -> loading.getVisibility() == View.GONE);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(EventMessageService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service on its own, so the test creates it from the
		// captured intent and delivers onStartCommand with flags 0 and start id 1.
		ServiceController<EventMessageService> service = Robolectric.buildService(EventMessageService.class, started)
				.create().startCommand(0, 1);
		// an event of the camera reaches the screen through the service
		FosSdkJNI.queueEvent(sim, EventIds.SD_FULL, "");
		String full = live.get().getString(R.string.live_video_not_enough_sdsize);
		TestEnv.waitFor(() -> full.equals(ShadowToast.getTextOfLatestToast()));

		// the screen pauses: the service is stopped and the camera's events wait
		live.pause();
		assertEquals(EventMessageService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		FosSdkJNI.queueEvent(sim, EventIds.SD_FULL, "");
		// Both the looper and real time get a pause here, so a service that was still polling
		// would have taken the event. GetEvent returning 0 with id SD_FULL shows the event was
		// still queued.
		TestEnv.idle(200);
		Thread.sleep(200);
		FosEvet_Data data = new FosEvet_Data();
		assertEquals(0, FosSdkJNI.GetEvent(camera.getLoginHandle(), data));
		assertEquals(EventIds.SD_FULL, data.id);
	}
}

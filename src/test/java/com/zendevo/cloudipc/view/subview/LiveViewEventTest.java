package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.apppush.EventMessageService;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.callback.EventIds;
import com.zendevo.cloudipc.model.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Live view starts EventMessageService with its CallbackWrapper; a camera event polled by the
 * service reaches the screen's SdkDataListener (CameraEventHandler) by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewEventTest {

	private SimCamera sim;

	@Before
	public void camera() throws Exception {
		TestEnv.cloud();
		FosSdkJNI.clearCameras();
		sim = FosSdkJNI.addCamera("SIMCAMEVENT000000001", "127.0.0.1", 88, "admin", "pass12");
		Camera camera = new Camera();
		camera.setUniqueName(sim.uid);
		camera.setDescription("00A0B0C0D0E7");
		camera.setCameraName("Hall");
		camera.setVideoCodec("admin");
		camera.setAudioCodec("pass12");
		AppState.cameraList.clear();
		AppState.cameraList.add(camera);
		AppState.currentCameraInfo = camera;
	}

	@Test
	public void sdCardFullEventReachesLiveView() throws Exception {
		MyCameraDetailActivity live = Robolectric.buildActivity(MyCameraDetailActivity.class, new Intent())
				.setup().get();
		View loading = live.findViewById(R.id.fl_loading);
		TestEnv.waitFor(() -> loading.getVisibility() == View.GONE);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(EventMessageService.class.getName(), started.getComponent().getClassName());
		ServiceController<EventMessageService> service = Robolectric.buildService(EventMessageService.class, started)
				.create().startCommand(0, 1);

		FosSdkJNI.queueEvent(sim, EventIds.SD_FULL, "");
		String full = live.getString(R.string.live_video_not_enough_sdsize);
		TestEnv.waitFor(() -> full.equals(ShadowToast.getTextOfLatestToast()));
		service.destroy();
	}
}

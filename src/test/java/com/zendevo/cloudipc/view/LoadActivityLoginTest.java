package com.zendevo.cloudipc.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserRight;
import com.zendevo.cloudipc.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The splash screen logs in to every camera saved for the remembered user (LoginRunnable). */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityLoginTest {

	@Before
	public void cameras() {
		FosSdkJNI.clearCameras();
		FosSdkJNI.addCamera("SIMCAMSAVED000000001", "127.0.0.1", 88, "admin", "front1");
		FosSdkJNI.addCamera("SIMCAMSAVED000000002", "127.0.0.1", 89, "admin", "back22");
	}

	@After
	public void signOut() {
		UserSession.getInstance().clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savedCamerasLogInAtStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		UserSession session = UserSession.getInstance();
		session.setUserId("user-7");
		session.setRememberMe(true);
		ArrayList<Camera> saved = new ArrayList<Camera>();
		saved.add(saved("00A0B0C0D0A1", "SIMCAMSAVED000000001", "front1"));
		saved.add(saved("00A0B0C0D0A2", "SIMCAMSAVED000000002", "back22"));
		CameraDb.saveCameras(app, saved, "user-7");

		Robolectric.buildActivity(LoadActivity.class).setup();

		@SuppressWarnings("unchecked")
		List<Camera> started = (List<Camera>) AppState.eventList;
		assertEquals(2, started.size());
		for (Camera camera : started) {
			TestEnv.waitFor(() -> camera.getUserRight() == UserRight.ADMIN);
			assertEquals(2, FosSdkJNI.CheckHandle(camera.getLoginHandle(), Integer.valueOf(-1)));
		}
	}

	private static Camera saved(String mac, String uid, String password) {
		Camera camera = new Camera();
		camera.setDescription(mac);
		camera.setUniqueName(uid);
		camera.setVideoCodec("admin");
		camera.setAudioCodec(password);
		return camera;
	}
}

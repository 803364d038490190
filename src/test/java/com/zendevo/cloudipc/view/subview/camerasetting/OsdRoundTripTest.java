package com.zendevo.cloudipc.view.subview.camerasetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.OSDSetting;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A settings round trip through the app's own tasks: OsdSettingLoader gets the camera's OSD
 * setting, a tap makes OsdSettingSaver set it, and opening the screen again gets what was set.
 */
@RunWith(RobolectricTestRunner.class)
public class OsdRoundTripTest {

	private SimCamera sim;

	@Before
	public void camera() throws Exception {
		TestEnv.cloud();
		FosSdkJNI.clearCameras();
		sim = FosSdkJNI.addCamera("SIMCAMOSD00000000001", "127.0.0.1", 88, "admin", "osd123");
		Camera camera = new Camera();
		camera.setUniqueName(sim.uid);
		camera.setDescription("00A0B0C0D0C3");
		camera.setVideoCodec("admin");
		camera.setAudioCodec("osd123");
		AppState.cameraList.clear();
		AppState.cameraList.add(camera);
		AppState.currentCameraInfo = camera;
	}

	@Test
	public void getSetAndGetAgain() throws Exception {
		MyCameraDetailFragmentActivity settings = Robolectric
				.buildActivity(MyCameraDetailFragmentActivity.class, new Intent()).setup().get();
		TestEnv.idle(100);
		CheckBox[] osd = openOsd(settings);
		assertFalse(osd[1].isChecked());

		osd[1].performClick();
		TestEnv.waitFor(() -> sim.setting(OSDSetting.class).isEnableDevName == 1);
		assertEquals(1, sim.setting(OSDSetting.class).isEnableTimeStamp);

		settings.findViewById(R.id.btn_navigate_left).performClick();
		TestEnv.idle(100);
		CheckBox[] again = openOsd(settings);
		TestEnv.waitFor(again[1]::isChecked);
	}

	/** Taps the OSD row and waits for the loaded setting (time stamp on, the camera's default). */
	private static CheckBox[] openOsd(MyCameraDetailFragmentActivity settings) throws Exception {
		settings.findViewById(R.id.item_osd).performClick();
		TestEnv.idle(100);
		CheckBox time = (CheckBox) settings.findViewById(R.id.cb_osd_time_stamp);
		TestEnv.waitFor(time::isChecked);
		return new CheckBox[] {time, (CheckBox) settings.findViewById(R.id.cb_osd_dev_name)};
	}
}

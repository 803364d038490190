/*
 * Walks the QR path for a camera whose UID marks it as one that reads codes. The scan guide leads
 * to the Wi-Fi screen, and Connect opens ScanGenerateQRActivity. Its bitmap is decoded by
 * AddFlow.qrText and compared with the SSID, the password and a T field. Next starts EzLinkService
 * among other services; the test runs it by hand, then checks the add and the camera's network.
 */
package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Adding a camera by showing it a QR code of the Wi-Fi, with the voice prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScanGenerateQRActivityTest {

	@After
	public void noKey() {
		// The key is static and is set inside the test, so it is cleared here.
		MTKAPI.CAMERA_KEY = null;
	}

	@Test
	public void addByShowingTheCameraAQrCode() throws Exception {
		MainActivity main = SignedInUser.main();
		AddFlow.phoneWifi("HomeWiFi");
		FosSdkJNI.wifiNetworks().put("HomeWiFi", "secret123");
		MTKAPI.CAMERA_KEY = AddFlow.cameraKey();
		// setup type '5' (index 20 of the UID): a Wi-Fi camera that reads QR codes
		SimCamera cam = AddFlow.boxedCamera("SIMCAMBABY0000000005" + "5A01", 93, "00A0B0C0D055", "Nursery");

		ScanGuideActivity guide = Robolectric.buildActivity(ScanGuideActivity.class, AddFlow.scan(main, cam.uid)).setup().get();
		guide.findViewById(R.id.btn_scan_guide_ready).performClick();
		IPCamera_Wifi_Config config = AddFlow.next(guide, IPCamera_Wifi_Config.class);
		((CommonEditInputVisible) config.findViewById(R.id.et_wifi_pwd)).editText.setText("secret123");
		config.findViewById(R.id.btn_conn).performClick();

		ActivityController<ScanGenerateQRActivity> qrScreen = Robolectric.buildActivity(ScanGenerateQRActivity.class,
				shadowOf(config).getNextStartedActivity()).setup();
		ImageView qr = qrScreen.get().findViewById(R.id.iv_scan_generate_qr);
		// The QR image is set after the screen opens, so the test polls until a bitmap is there.
		TestEnv.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
		// The payload carries the SSID in S tags, the password in P tags and a T field of 3.
		assertEquals("<S>HomeWiFi</S><P>secret123</P><T>3</T>", AddFlow.qrText(((BitmapDrawable) qr.getDrawable()).getBitmap()));

		qrScreen.get().findViewById(R.id.btn_scan_generate_next).performClick();
		// Android runs the service the screen started, and pauses the screen for the next one
		Intent service;
		// Services are only recorded, not run, so earlier ones are skipped until the EzLinkService
		// intent comes up.
		do {
			service = shadowOf(qrScreen.get()).getNextStartedService();
		} while (!EzLinkService.class.getName().equals(service.getComponent().getClassName()));
		// The service is created and started by hand with the intent the screen used.
		Robolectric.buildService(EzLinkService.class, service).create().startCommand(0, 1);
		qrScreen.pause();
		// The control screen is the next activity the QR screen started.
		IPCCamera_Add_Control control = AddFlow.next(qrScreen.get(), IPCCamera_Add_Control.class);
		assertTrue(AddFlow.result(control));
		assertEquals("HomeWiFi", cam.ssid);
		AddFlow.listed(control, "00A0B0C0D055", "Nursery");
	}
}

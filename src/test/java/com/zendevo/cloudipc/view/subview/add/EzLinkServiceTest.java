package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zendevo.cloudipc.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wi-Fi smart-config service picks its method by the UID and stops on the stop broadcast. */
@RunWith(RobolectricTestRunner.class)
public class EzLinkServiceTest {

	@Test
	public void uidPicksTheLinkAndStopBroadcastEndsIt() {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, EzLinkService.class).putExtra("uid_result", "SIMCAMBABY0000000005D01")
				.putExtra("wifi_ssid", "HomeWiFi").putExtra("wifi_pwd", "secret123");
		EzLinkService service = Robolectric.buildService(EzLinkService.class, start).create().startCommand(0, 1).get();
		// 'D' at index 20 picks the Cooee broadcaster
		assertNotNull(service.cooeeConnector);
		assertNull(service.ezLinkConnector);
		// a UID too short to carry the type starts nothing
		service.onStartCommand(new Intent(start).putExtra("uid_result", "SIMCAM5"), 0, 2);
		assertNull(service.ezLinkConnector);

		app.sendBroadcast(new Intent(EzLinkService.ACTION_STOP));
		TestEnv.idle(100);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}

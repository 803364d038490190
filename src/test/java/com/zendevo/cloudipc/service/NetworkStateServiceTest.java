/*
 * After AlarmAccount.main(2) runs, this test finds the start request for NetworkStateService and
 * builds the service from that intent. It then checks that the service registers a receiver for
 * the connectivity action while alive and drops it on destroy. A broadcast sent with no active
 * network must log "network disconnected". AppState.testMode is on only for the log check and is
 * reset after every test.
 */
package com.zendevo.cloudipc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zendevo.cloudipc.AlarmAccount;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The main screen starts the network-state service, whose receiver follows connectivity. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateServiceTest {

	@After
	public void quiet() {
		// testMode is static, so it is set back here to keep it from leaking into later tests.
		AppState.testMode = false;
	}

	@Test
	public void mainScreenStartsItAndItsReceiverLogsChanges() throws Exception {
		AlarmAccount.main(2);
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedService();
		// Other services can be started first, so started intents are consumed in order until the
		// one that names NetworkStateService.
		while (!NetworkStateService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(app).getNextStartedService();
		}
		ServiceController<NetworkStateService> service = Robolectric.buildService(NetworkStateService.class, start)
				.create().startCommand(0, 1);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(shadowOf(app).hasReceiverForIntent(change));

		AppState.testMode = true; // the app writes its log only then
		// A null active network is the disconnected case; the idle lets the broadcast reach the
		// receiver before the log is read.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(change);
		TestEnv.idle(100);
		assertEquals("network disconnected", ShadowLog.getLogsForTag("NetworkStateService").get(0).msg);

		service.destroy();
		// After destroy, no receiver matches the connectivity action any more.
		assertFalse(shadowOf(app).hasReceiverForIntent(change));
	}
}

package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloudserver.CloudServer;

/** Buying and activating a cloud-recording plan: the camera row's purchase button opens the billing page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCloudRecordingTest {

	/** The purchase page of the first camera of the list. */
	static PurchaseCloudRecording open(MainActivity list) {
		Intent intent = CameraRow.tap(list, R.id.btn_camera_buy_cloud);
		assertEquals(PurchaseCloudRecording.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PurchaseCloudRecording.class, intent).setup().get();
	}

	/** Loads the page the WebView shows, as the WebView would, and taps its link: the WebView's client decides. */
	static String tapLink(PurchaseCloudRecording page) throws Exception {
		WebView web = page.findViewById(R.id.webview);
		String html;
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
		return html;
	}

	/** Buys a plan (the billing stand-in's grant) and activates it on the camera through the purchase page. */
	static void activate(MainActivity list, SimCamera cam) throws Exception {
		CloudServer.grantPlan(cam.mac, 30);
		PurchaseCloudRecording page = open(list);
		tapLink(page);
		TestEnv.waitFor(page::isFinishing);
	}

	@Test
	public void buyAndActivateAPlan() throws Exception {
		SimCamera cam = CameraRow.camera(1, "abc123");
		MainActivity list = CameraRow.list(cam);
		PurchaseCloudRecording page = open(list);
		WebView web = page.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(CloudServer.baseUrl() + "/web/purchase?uid=" + cam.uid));
		// billing answers unpaid: the page only offers to go back, which closes it
		assertTrue(tapLink(page).contains("not purchased"));
		assertTrue(page.isFinishing());

		CloudServer.grantPlan(cam.mac, 30);
		page = open(list);
		assertTrue(tapLink(page).contains("paid"));
		TestEnv.waitFor(page::isFinishing);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activing_succ), ShadowToast.getTextOfLatestToast());
		String deviceId = (String) CloudServer.cameras(CloudUser.EMAIL).get(0).get("id");
		assertEquals(deviceId, AppState.currentCameraInfo.getDeviceKey());
		assertEquals(deviceId, cam.cgiValue("ZendevoRtmp", "szStreamId"));

		// the camera is offline: activation cannot reach it
		cam.online = false;
		AppState.currentCameraInfo.logout();
		page = open(list);
		tapLink(page);
		TestEnv.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.s_login_timeout)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
	}
}

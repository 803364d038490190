package com.zendevo.cloudipc.view.subview.camerasetting;

import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.dialog;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.open;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.string;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.tap;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.text;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.title;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import cloudserver.CloudServer;

/** The SD card and cloud-storage recording. */
@RunWith(RobolectricTestRunner.class)
public class StorageSettingsTest {

	private static Dialog confirm(MyCameraDetailFragmentActivity screen) {
		tap(screen, R.id.ly_sd_format);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.sd_card_format_tip), ((TextView) confirm.findViewById(R.id.textview_11)).getText().toString());
		return confirm;
	}

	/** SD card sizes and formatting the card. */
	@Test
	public void seeTheSdCardAndFormatIt() throws Exception {
		SimCamera cam = SettingsStart.camera();
		cam.product.model = 5000; // the format row is offered on Amba cameras
		cam.sdTotalKB = 8 * 1024 * 1024;
		cam.addRecord(1000, 1600, 0, 2 * 1024 * 1024);
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.ll_sdcard);
		assertEquals(string(R.string.sd_card_information), title(screen));
		assertEquals("8.0 GB", text(screen, R.id.tv_sd_total_space));
		assertEquals("6.0 GB", text(screen, R.id.tv_sd_free_space));

		confirm(screen).findViewById(R.id.bt_delete_ok).performClick();
		TestEnv.waitFor(() -> string(R.string.activing_succ).equals(toast()));
		TestEnv.waitFor(() -> "8.0 GB".equals(text(screen, R.id.tv_sd_free_space)));
		assertTrue(cam.records.isEmpty());

		// checked mistake: the card was taken out
		cam.sdTotalKB = 0;
		confirm(screen).findViewById(R.id.bt_delete_ok).performClick();
		TestEnv.waitFor(() -> string(R.string.s_operation_fail).equals(dialog()));
	}

	/**
	 * What the phone's browser engine does with the sign-in page (Robolectric has none): loads the
	 * address the screen opened, tells the screen's client the page is finished, and runs the
	 * page's script call into the screen's "local_obj" bridge with the page's markup.
	 */
	private static void signIn(MyCameraDetailFragmentActivity screen) throws Exception {
		WebView web = (WebView) screen.findViewById(R.id.my_dropbox_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		((JsBridge) shadowOf(web).getJavascriptInterface("local_obj"))
				.showSource(page.substring(page.indexOf("<html>") + 6, page.indexOf("</html>")));
		TestEnv.idle(100);
		SignedInUser.services();
	}

	/** Cloud-storage recording: switch it on, sign in on the service's page, see it linked. */
	@Test
	public void linkCloudStorageRecording() throws Exception {
		GlobalApp.getInstance().put(AppConstants.dropboxDatatokenKey, null);
		SimCamera cam = SettingsStart.camera();
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		cam.setCgiValue("CloudConfig", "authAddr", CloudServer.baseUrl() + "/oauth2/authorize");
		tap(screen, R.id.tv_dropbox);
		assertEquals(string(R.string.dropbox_setting), title(screen));
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
		assertFalse(((ToggleButton) screen.findViewById(R.id.tb_drop_box_switch)).isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_dropbox_config).getVisibility());

		tap(screen, R.id.tb_drop_box_switch);
		TestEnv.waitFor(() -> "1".equals(cam.cgiValue("CloudConfig", "isEnable")) && !SettingsStart.dialogShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_dropbox_config).getVisibility());

		// checked mistake: signed in, but the camera has no SD card to record to
		cam.sdTotalKB = 0;
		tap(screen, R.id.btn_dropbox_config);
		assertEquals(string(R.string.dropbox_config), title(screen));
		signIn(screen);
		TestEnv.waitFor(() -> string(R.string.sd_card_not_exist).equals(text(screen, R.id.tv_set_result_reason)));

		// with the card back the screen finishes the link with the code it got
		cam.sdTotalKB = 8 * 1024 * 1024;
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.tv_dropbox);
		TestEnv.waitFor(() -> string(R.string.dropbox_auth_success).equals(text(screen, R.id.tv_set_result)));
		assertFalse(cam.cgiValue("CloudConfig", "accessToken").isEmpty());
		assertEquals("3", cam.cgiValue("SnapConfig", "saveLocation"));
		// the screen reads the linked state again after giving the service 10 s to answer
		for (int i = 0; i < 3 && SettingsStart.dialogShowing(); i++) {
			try {
				TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
			} catch (AssertionError notYet) {
				// the app's own 10 s wait is longer than one waitFor
			}
		}
		assertTrue(((ToggleButton) screen.findViewById(R.id.tb_drop_box_switch)).isChecked());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_dropbox_info).getVisibility());
	}
}

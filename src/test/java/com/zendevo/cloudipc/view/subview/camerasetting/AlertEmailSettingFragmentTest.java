/*
 * Robolectric tests of the alert e-mail page of the camera settings, run against a simulated
 * camera. The @Before method creates the camera, logs in as admin, opens the page and waits out
 * the loading dialog. It keeps the camera and screen in fields that every test and both helpers
 * use. Tests type into EditTexts, tap OK or the test button, and compare the result texts with
 * string resources. They also compare the camera's SMTPConfig values, read back as strings through
 * cgiValue.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.dialog;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.open;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.string;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.tap;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.text;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alert e-mail on/off, its receivers, its sender and test mail. */
@RunWith(RobolectricTestRunner.class)
public class AlertEmailSettingFragmentTest {

	private SimCamera cam;
	private MyCameraDetailFragmentActivity screen;

	@Before
	public void openAlertEmail() throws Exception {
		cam = SettingsStart.camera();
		screen = open("admin", "abc123");
		tap(screen, R.id.item_alert_email);
		assertEquals(string(R.string.alert_email_setting), title(screen));
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
	}

	private ToggleButton mailSwitch() {
		return (ToggleButton) screen.findViewById(R.id.tb_alert_email_switch);
	}

	/**
	 * Replaces the text of the EditText with the given id on the current screen.
	 */
	private void type(int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	@Test
	public void switchAlertMailOnAndOff() throws Exception {
		// A new camera has SMTP off, so the receiver and sender block is GONE.
		assertFalse(mailSwitch().isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_alert_eamil).getVisibility());
		tap(screen, R.id.tb_alert_email_switch);
		// Enabling is checked in two waits: first the camera must store isEnable "1", then the
		// progress dialog must close before the block's visibility is read.
		TestEnv.waitFor(() -> "1".equals(cam.cgiValue("SMTPConfig", "isEnable")));
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_alert_eamil).getVisibility());
		// Leaving and reopening the page reloads SMTPConfig, so a checked switch shows the setting
		// was stored.
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_alert_email);
		TestEnv.waitFor(() -> mailSwitch().isChecked());
		tap(screen, R.id.tb_alert_email_switch);
		TestEnv.waitFor(() -> "0".equals(cam.cgiValue("SMTPConfig", "isEnable")));

		// checked mistake: the camera cannot be reached, so the setting cannot be loaded
		cam.online = false;
		// With the camera offline, reopening cannot load SMTPConfig, so the login timeout dialog
		// appears and the switch stays off.
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_alert_email);
		TestEnv.waitFor(() -> string(R.string.s_login_timeout).equals(dialog()));
		assertFalse(mailSwitch().isChecked());
	}

	@Test
	public void setAlertMailReceivers() throws Exception {
		tap(screen, R.id.tb_alert_email_switch);
		TestEnv.waitFor(() -> screen.findViewById(R.id.ll_alert_eamil).getVisibility() == View.VISIBLE);
		tap(screen, R.id.alert_email_receiver_setting);
		assertEquals(string(R.string.alert_email_receiver), title(screen));
		assertEquals("", text(screen, R.id.et_receiver_first));

		// checked mistake: not an e-mail address
		type(R.id.et_receiver_first, "me@@x");
		tap(screen, R.id.btn_navigate_right_modifyok);
		// The address check runs on OK before any request is sent, so the reason text is asserted
		// without waiting.
		assertEquals(string(R.string.email_receicer_unvalid), text(screen, R.id.tv_set_result_reason));

		type(R.id.et_receiver_first, "me@example.com");
		tap(screen, R.id.btn_navigate_right_modifyok);
		TestEnv.waitFor(() -> string(R.string.alert_email_sender_setting_success).equals(text(screen, R.id.tv_set_result)));
		assertEquals("me@example.com,", cam.cgiValue("SMTPConfig", "reciever"));
		tap(screen, R.id.btn_navigate_left);
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
		tap(screen, R.id.alert_email_receiver_setting);
		assertEquals("me@example.com", text(screen, R.id.et_receiver_first));
	}

	@Test
	public void setTheMailSenderAndSendATestMail() throws Exception {
		tap(screen, R.id.alert_email_sender_setting);
		assertEquals(string(R.string.alert_email_sender), title(screen));
		type(R.id.et_sender_server, "smtp example");
		type(R.id.et_sender_port, "465");
		type(R.id.et_sender_user, "me@example.com");
		type(R.id.et_sender_psw, "pass1");

		// checked mistakes of the test mail: server, user and password formats, a port the server refuses
		tap(screen, R.id.alert_email_test);
		assertEquals(string(R.string.email_server_address_wrong_format), text(screen, R.id.tv_set_result_reason));
		type(R.id.et_sender_server, "smtp.example.com");
		type(R.id.et_sender_user, "me");
		tap(screen, R.id.alert_email_test);
		assertEquals(string(R.string.email_user_wrong_format), text(screen, R.id.tv_set_result_reason));
		type(R.id.et_sender_user, "me@example.com");
		type(R.id.et_sender_psw, "12345678901234567");
		tap(screen, R.id.alert_email_test);
		assertEquals(string(R.string.email_pwd_wrong_format), text(screen, R.id.tv_set_result_reason));
		type(R.id.et_sender_psw, "pass1");
		type(R.id.et_sender_port, "0");
		tap(screen, R.id.alert_email_test);
		// Port 0 passes the local checks and fails only after the camera answers the test, so this
		// result is waited for.
		TestEnv.waitFor(() -> string(R.string.smtp_test_fail_port).equals(text(screen, R.id.tv_set_result_reason)));

		type(R.id.et_sender_port, "465");
		tap(screen, R.id.email_sender_tls);
		// TLS is chosen from the popup that SettingsStart.popup returns, and the camera stores the
		// choice as "1".
		SettingsStart.popup().findViewById(R.id.email_tls_tls).performClick();
		assertEquals("TLS", text(screen, R.id.email_sender_tls));
		tap(screen, R.id.alert_email_test);
		TestEnv.waitFor(() -> string(R.string.email_test_succ).equals(text(screen, R.id.tv_set_result)));
		assertEquals("smtp.example.com", cam.cgiValue("SMTPConfig", "server"));
		assertEquals("465", cam.cgiValue("SMTPConfig", "port"));
		assertEquals("1", cam.cgiValue("SMTPConfig", "tls"));
		assertEquals("me@example.com", cam.cgiValue("SMTPConfig", "user"));

		// OK saves without checking; the server is remembered for the list
		type(R.id.et_sender_server, "mail.example.org");
		// OK saves the new server without sending a test mail.
		tap(screen, R.id.btn_navigate_right_modifyok);
		TestEnv.waitFor(() -> string(R.string.alert_email_sender_setting_success).equals(text(screen, R.id.tv_set_result)));
		assertEquals("mail.example.org", cam.cgiValue("SMTPConfig", "server"));
		tap(screen, R.id.btn_navigate_left);
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
		tap(screen, R.id.alert_email_sender_setting);
		assertEquals("mail.example.org", text(screen, R.id.et_sender_server));
		android.widget.ListView servers = (android.widget.ListView) screen.findViewById(R.id.lv_tip);
		// The server list's adapter gives the last saved server as its first item.
		assertEquals("mail.example.org", servers.getAdapter().getItem(0));
	}
}

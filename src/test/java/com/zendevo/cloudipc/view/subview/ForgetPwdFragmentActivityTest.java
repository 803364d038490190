/*
 * Tests password reset through the forgotten-password screen, which is reached from the login
 * screen's forget button. The mailed codes are read from CloudServer's outbox. The @Before method
 * registers CloudUser.EMAIL, so every test starts with that account known to the server. Each
 * step's views appear only after the step before succeeds, so the tests wait for et_validcode and
 * then et_pwd1. The helpers askCode, newPassword and lastCode fill the fields, press the step's
 * button or read the newest mail. The three tests follow the successful reset into a new login,
 * every validation toast in order, and the limit on wrong codes.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.EmailInput;
import com.zendevo.cloudipc.userwidget.PasswordStrengthView;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdFragmentActivityTest {

	/**
	 * This value is used for both password fields on the success path, and as the first field in
	 * the mismatch case.
	 */
	private static final String NEW_PASSWORD = "xyz789";

	@Before
	public void account() throws Exception {
		CloudUser.registered();
	}

	/** E-mail, the mailed code, a new password, success; then login takes the new password. */
	@Test
	public void resetWithTheMailedCode() throws Exception {
		ForgetPwdFragmentActivity forget = open();
		askCode(forget, CloudUser.EMAIL);
		// The code field exists only once the server has answered the request, so the test waits
		// for it before checking the success toast.
		TestEnv.waitFor(() -> forget.findViewById(R.id.et_validcode) != null);
		assertEquals(text(R.string.forgetpwd_request_valid_succ), ShadowToast.getTextOfLatestToast());

		((EditText) forget.findViewById(R.id.et_validcode)).setText(lastCode());
		// The reset code is taken from the newest "reset" mail, so it matches the request just
		// made.
		forget.findViewById(R.id.btn_verify_auth_code).performClick();
		TestEnv.waitFor(() -> forget.findViewById(R.id.et_pwd1) != null);

		newPassword(forget, NEW_PASSWORD, NEW_PASSWORD);
		TestEnv.waitFor(() -> forget.findViewById(R.id.tv_found_succ) != null);
		assertEquals(text(R.string.forgetpwd_account_found_succ_tip1) + CloudUser.EMAIL
				+ text(R.string.forgetpwd_account_found_succ_tip2),
				((TextView) forget.findViewById(R.id.tv_found_succ)).getText().toString());

		forget.findViewById(R.id.btn_return_login).performClick();
		// The return-to-login button starts an intent, and building LoginActivity from it shows
		// whether the address is carried over.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(forget).getNextStartedActivity())
				.setup().get();
		assertEquals(CloudUser.EMAIL, ((EmailInput) login.findViewById(R.id.ei_username)).editText.getText().toString());
		LoginActivity again = CloudUser.typeLogin(CloudUser.EMAIL, NEW_PASSWORD);
		// peekNextStartedActivity does not take the intent off the queue, so
		// getNextStartedActivity on the next line still returns it.
		TestEnv.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The checked mistakes, step by step. */
	@Test
	public void eachStepShowsItsMistakes() throws Exception {
		ForgetPwdFragmentActivity forget = open();
		// An empty address and a malformed address are rejected without the server, so their
		// toasts can be checked at once.
		askCode(forget, "");
		assertEquals(text(R.string.forgetpwd_email_is_null), ShadowToast.getTextOfLatestToast());
		askCode(forget, "abc");
		assertEquals(text(R.string.s_email_format_err), ShadowToast.getTextOfLatestToast());
		askCode(forget, "nobody@example.com");
		// The unknown address needs a server reply, so the test waits for that toast instead of
		// asserting straight away.
		TestEnv.waitFor(() -> text(R.string.forgetpwd_account_not_exists).equals(ShadowToast.getTextOfLatestToast()));

		askCode(forget, CloudUser.EMAIL);
		TestEnv.waitFor(() -> forget.findViewById(R.id.et_validcode) != null);
		// This login screen is built after a code was requested, and it already shows the address,
		// so the request leaves the address for the next login.
		LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(CloudUser.EMAIL, ((EmailInput) later.findViewById(R.id.ei_username)).editText.getText().toString());
		forget.findViewById(R.id.btn_verify_auth_code).performClick();
		// With the code field empty, the check happens on the device and the toast shows at once.
		assertEquals(text(R.string.forgetpwd_err_activate_code_null), ShadowToast.getTextOfLatestToast());
		// The wrong code must differ from the mailed one: it is 000001 when the mailed code is
		// 000000, and 000000 otherwise.
		String code = lastCode();
		((EditText) forget.findViewById(R.id.et_validcode)).setText(code.equals("000000") ? "000001" : "000000");
		forget.findViewById(R.id.btn_verify_auth_code).performClick();
		TestEnv.waitFor(() -> text(R.string.forgetpwd_valid_invalid).equals(ShadowToast.getTextOfLatestToast()));

		((EditText) forget.findViewById(R.id.et_validcode)).setText(code);
		forget.findViewById(R.id.btn_verify_auth_code).performClick();
		TestEnv.waitFor(() -> forget.findViewById(R.id.et_pwd1) != null);
		// The password checks are tried in this order: blank, mismatch, format, then strength.
		newPassword(forget, "", "");
		assertEquals(text(R.string.forgetpwd_pwd_blank), ShadowToast.getTextOfLatestToast());
		newPassword(forget, NEW_PASSWORD, "xyz788");
		assertEquals(text(R.string.register_err_pwd_diffrent), ShadowToast.getTextOfLatestToast());
		newPassword(forget, "x1", "x1");
		// The format error toast has a double-quote character at the end, after the resource text.
		assertEquals(text(R.string.register_cloud_pw_format_error) + "\"", ShadowToast.getTextOfLatestToast());
		// A password of only symbols and one of only letters, both six characters long, are each
		// rated weak.
		newPassword(forget, "$$$$$$", "$$$$$$");
		assertEquals(text(R.string.s_cloud_pw_strength_weak), ShadowToast.getTextOfLatestToast());
		newPassword(forget, "abcdef", "abcdef");
		assertEquals(text(R.string.s_cloud_pw_strength_weak), ShadowToast.getTextOfLatestToast());
	}

	/** After five wrong codes the server takes no more; the app says so and its progress ends. */
	@Test
	public void tooManyWrongCodes() throws Exception {
		ForgetPwdFragmentActivity forget = open();
		askCode(forget, CloudUser.EMAIL);
		TestEnv.waitFor(() -> forget.findViewById(R.id.et_validcode) != null);
		String wrong = lastCode().equals("000000") ? "000001" : "000000";
		// There are six attempts. The toast count must rise each time, because every attempt waits
		// for the server's reply before the next one starts.
		for (int i = 0; i < 6; i++) {
			int toasts = ShadowToast.shownToastCount();
			((EditText) forget.findViewById(R.id.et_validcode)).setText(wrong);
			forget.findViewById(R.id.btn_verify_auth_code).performClick();
			TestEnv.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		}
		assertEquals(text(R.string.fs_resetpwd_wrong_many_times), ShadowToast.getTextOfLatestToast());
		// The latest dialog is the progress dialog, and it must be closed once the limit is
		// reached.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static ForgetPwdFragmentActivity open() {
		// Opening the screen through the login's forget button uses the intent the app builds
		// itself.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_forget).performClick();
		return Robolectric.buildActivity(ForgetPwdFragmentActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
	}

	private static void askCode(ForgetPwdFragmentActivity forget, String email) {
		((EditText) forget.findViewById(R.id.et_email)).setText(email);
		forget.findViewById(R.id.btn_validatecode).performClick();
	}

	private static void newPassword(ForgetPwdFragmentActivity forget, String pwd, String confirm) {
		((PasswordStrengthView) forget.findViewById(R.id.et_pwd1)).passwordEdit.setText(pwd);
		((EditText) forget.findViewById(R.id.et_pwd2)).setText(confirm);
		forget.findViewById(R.id.btn_chgpwd).performClick();
	}

	private static String lastCode() {
		List<CloudServer.Mail> mails = CloudServer.outbox();
		// The newest mail is the last one in the outbox. Asserting its kind ensures the code comes
		// from a reset mail.
		CloudServer.Mail mail = mails.get(mails.size() - 1);
		assertEquals("reset", mail.kind);
		return mail.code;
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

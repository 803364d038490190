package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.EmailInput;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentActivityTest {

	/**
	 * Runs before each test, so the outbox counts asserted below start from the server state that
	 * CloudUser.fresh leaves.
	 */
	@Before
	public void server() throws Exception {
		CloudUser.fresh();
	}

	/** Register on the form, resend the mail, activate it, back to login and log in. */
	@Test
	public void registerActivateAndLogIn() throws Exception {
		RegisterFragmentActivity register = open();
		fill(register, CloudUser.EMAIL, CloudUser.PASSWORD, CloudUser.PASSWORD);
		register.findViewById(R.id.btn_register_next).performClick();
		// The resend button only exists on the step after a successful submit, so its appearance
		// marks the server's answer to the registration.
		TestEnv.waitFor(() -> register.findViewById(R.id.btn_resend_regitser_activate_email) != null);
		assertEquals(1, CloudServer.outbox().size());
		assertEquals(CloudUser.EMAIL, CloudServer.outbox().get(0).to);

		// Before activation a resend is answered with the register-success text and a second mail,
		// which is why the next check reads outbox index 1.
		register.findViewById(R.id.btn_resend_regitser_activate_email).performClick();
		TestEnv.waitFor(() -> text(R.string.register_register_succ).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CloudUser.EMAIL, CloudServer.outbox().get(1).to);
		CloudUser.activate();
		// The same button, pressed after activation, gets the already-activated message instead of
		// another mail.
		register.findViewById(R.id.btn_resend_regitser_activate_email).performClick();
		TestEnv.waitFor(() -> text(R.string.register_account_activated).equals(ShadowToast.getTextOfLatestToast()));

		register.findViewById(R.id.btn_register_return_login).performClick();
		// Robolectric only records the started screen, so LoginActivity is built from that intent
		// to check that the registered email arrives filled in.
		Intent next = shadowOf(register).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(CloudUser.EMAIL, ((EmailInput) login.findViewById(R.id.ei_username)).editText.getText().toString());
		assertEquals(MainActivity.class.getName(), CloudUser.signIn().getComponent().getClassName());
	}

	/** The checked mistakes: the form's rules, and an account that exists already. */
	@Test
	public void badFormAndExistingAccountShowTheirMessages() throws Exception {
		RegisterFragmentActivity register = open();
		// Each case is checked right after the click with no wait, so these rules must be decided
		// on the phone; the outbox check below confirms that no request sent a mail.
		submit(register, "", "abc123", "abc123", R.string.login_email_is_null);
		submit(register, "abc", "abc123", "abc123", R.string.s_email_format_err);
		submit(register, CloudUser.EMAIL, "abc123", "abc124", R.string.register_err_pwd_diffrent);
		submit(register, CloudUser.EMAIL, "abc", "abc", R.string.register_cloud_pw_format_error);
		submit(register, CloudUser.EMAIL, "123456", "123456", R.string.s_cloud_pw_strength_weak);
		assertEquals(0, CloudServer.outbox().size());

		// With the account already on the server the form passes every local rule, so the failure
		// toast can only come back from the server, and the test waits for it.
		CloudUser.registered();
		fill(register, CloudUser.EMAIL, "abc123", "abc123");
		register.findViewById(R.id.btn_register_next).performClick();
		TestEnv.waitFor(() -> text(R.string.register_register_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Goes through the login screen's register button, so the register screen gets the same intent
	 * that login really sends.
	 */
	private static RegisterFragmentActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		return Robolectric.buildActivity(RegisterFragmentActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
	}

	private static void fill(RegisterFragmentActivity register, String email, String pwd, String confirm) {
		((EditText) register.findViewById(R.id.et_register_email)).setText(email);
		((EditText) register.findViewById(R.id.et_register_pwd)).setText(pwd);
		((EditText) register.findViewById(R.id.et_register_pwd_confirm)).setText(confirm);
	}

	/**
	 * Asserts the toast at once, so it suits only checks that need no server round trip.
	 */
	private static void submit(RegisterFragmentActivity register, String email, String pwd, String confirm, int message) {
		fill(register, email, pwd, confirm);
		register.findViewById(R.id.btn_register_next).performClick();
		assertEquals(text(message), ShadowToast.getTextOfLatestToast());
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

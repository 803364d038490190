/*
 * Tests the login screen against an account that is registered and activated on the CloudServer
 * before each test. A good login with "remember password" ticked must open MainActivity and store
 * the e-mail and the remember flag in UserSession, so that a new login screen comes up already
 * filled in. Input mistakes show their toast at once. A wrong password or an account that is not
 * activated shows its toast only after the server answers, and in those cases no screen is
 * started.
 */
package com.zendevo.cloudipc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.userwidget.EmailInput;
import com.zendevo.cloudipc.userwidget.PassWordInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void account() throws Exception {
		CloudUser.registered();
	}

	/** Log in with "remember password" ticked; the next visit fills both fields. */
	@Test
	public void loginOpensMainAndRemembersThePassword() throws Exception {
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = screen.get();
		((EmailInput) login.findViewById(R.id.ei_username)).editText.setText(CloudUser.EMAIL);
		((PassWordInput) login.findViewById(R.id.pi_pwd)).editText.setText(CloudUser.PASSWORD);
		// The box is ticked by a click, as a user would do it, not set directly.
		login.findViewById(R.id.chk_rember).performClick();
		login.findViewById(R.id.btn_login).performClick();
		// The login request finishes off the main thread, so the test polls while idling the
		// looper until a started activity appears.
		TestEnv.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(UserSession.getInstance().isRememberMe());
		assertEquals(CloudUser.EMAIL, UserSession.getInstance().getUserId());
		// The first screen is torn down before a second one is built, so the filled fields must
		// come from saved state and not from the old views.
		screen.pause().stop().destroy();

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(CloudUser.EMAIL, ((EmailInput) again.findViewById(R.id.ei_username)).editText.getText().toString());
		assertEquals(CloudUser.PASSWORD, ((PassWordInput) again.findViewById(R.id.pi_pwd)).editText.getText().toString());
		assertTrue(((CheckedTextView) again.findViewById(R.id.chk_rember)).isChecked());
	}

	/** The checked mistakes: empty e-mail, bad e-mail, empty password, wrong password. */
	@Test
	public void badInputAndWrongPasswordShowTheirMessages() throws Exception {
		// These three mistakes need no wait: their toast is already the latest one right after the
		// click, with no server round trip.
		CloudUser.typeLogin("", CloudUser.PASSWORD);
		assertEquals(text(R.string.login_email_is_null), ShadowToast.getTextOfLatestToast());
		CloudUser.typeLogin("abc", CloudUser.PASSWORD);
		assertEquals(text(R.string.s_email_format_err), ShadowToast.getTextOfLatestToast());
		// A password made only of spaces gets the same message as an empty one.
		CloudUser.typeLogin(CloudUser.EMAIL, "   ");
		assertEquals(text(R.string.login_input_pwd), ShadowToast.getTextOfLatestToast());

		LoginActivity login = CloudUser.typeLogin(CloudUser.EMAIL, "wrong1");
		TestEnv.waitFor(() -> text(R.string.foscloud_err_userorpwd).equals(ShadowToast.getTextOfLatestToast()));
		// A rejected login starts nothing: getNextStartedActivity returns null.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** An account whose activation mail was not opened yet is told so. */
	@Test
	public void notActivatedAccountIsToldSo() throws Exception {
		// This second account is registered, but its activation link is never opened, unlike the
		// test account.
		CloudUser.post("/api/user/register", "email=new@example.com&password=abc123");
		LoginActivity login = CloudUser.typeLogin("new@example.com", "abc123");
		TestEnv.waitFor(() -> text(R.string.s_account_not_activation).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Reads the string resource as the app shows it, so the comparisons follow the app's own
	 * texts.
	 */
	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

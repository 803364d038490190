/*
 * Changes the cloud password from the About tab on a registered, signed-in account. One test
 * changes it and follows the screen to login, where the new password opens the main screen. The
 * other checks which error tip each mistake shows: confirmation mismatch, a weak new password, and
 * a wrong current password, which only the server can judge. Setup builds the change screen before
 * each test, and submit fills the three inputs and presses the button.
 */
package com.zendevo.cloudipc.view.subview.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.EmailInput;
import com.zendevo.cloudipc.userwidget.PasswordInputVisible;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeCloudPwdActivityTest {

	/**
	 * Letters and digits, so it passes the strength rule that the tests below see reject digits
	 * only and symbols only.
	 */
	private static final String NEW_PASSWORD = "new456";

	private ChangeCloudPwdActivity change;

	@Before
	public void open() throws Exception {
		CloudUser.registered();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, CloudUser.signIn()).setup().get();
		main.findViewById(R.id.rb_main_menu_about).performClick();
		TestEnv.idle(100);
		main.findViewById(R.id.rl_change_password).performClick();
		change = Robolectric.buildActivity(ChangeCloudPwdActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** Change the password; the app logs out to the login screen, where the new password works. */
	@Test
	public void changeThenLogInWithTheNewPassword() throws Exception {
		submit(CloudUser.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
		// peek leaves the intent in place, so the get below can still take it.
		TestEnv.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(change).getNextStartedActivity())
				.setup().get();
		assertEquals(CloudUser.EMAIL, ((EmailInput) login.findViewById(R.id.ei_username)).editText.getText().toString());

		// The new password is typed into a fresh login form; its started screen being MainActivity
		// shows the server accepted it.
		LoginActivity again = CloudUser.typeLogin(CloudUser.EMAIL, NEW_PASSWORD);
		TestEnv.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The checked mistakes: different or one-class new passwords; a wrong current password. */
	@Test
	public void mistakesShowTheirTips() throws Exception {
		submit(CloudUser.PASSWORD, NEW_PASSWORD, "new457");
		// A mismatch shows only the confirmation tip; the new password itself is valid.
		assertEquals(View.VISIBLE, change.findViewById(R.id.tv_new_confirm_pwd_error_tip).getVisibility());
		assertEquals(View.GONE, change.findViewById(R.id.tv_new_pwd_error_tip).getVisibility());
		// Six digits pass the length check but fail strength, so the new-password tip shows.
		submit(CloudUser.PASSWORD, "123456", "123456");
		assertEquals(View.VISIBLE, change.findViewById(R.id.tv_new_pwd_error_tip).getVisibility());

		submit("wrong1", NEW_PASSWORD, NEW_PASSWORD);
		// The current password is checked by the server, so its tip is waited for, and the valid
		// new password keeps the other tip hidden.
		TestEnv.waitFor(() -> change.findViewById(R.id.tv_old_pwd_error_tip).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, change.findViewById(R.id.tv_new_pwd_error_tip).getVisibility());
		// symbols only, '$' among them, is as weak as digits only
		submit(CloudUser.PASSWORD, "$$$$$$", "$$$$$$");
		assertEquals(View.VISIBLE, change.findViewById(R.id.tv_new_pwd_error_tip).getVisibility());
	}

	/**
	 * The inputs are composite widgets, so the text is set on each one's inner editText.
	 */
	private void submit(String old, String pwd, String confirm) {
		((PasswordInputVisible) change.findViewById(R.id.et_cloud_old_pwd)).editText.setText(old);
		((PasswordInputVisible) change.findViewById(R.id.et_cloud_new_pwd)).editText.setText(pwd);
		((PasswordInputVisible) change.findViewById(R.id.et_cloud_new_confirm_pwd)).editText.setText(confirm);
		change.findViewById(R.id.btn_change_cloud_password).performClick();
	}
}

package com.zendevo.cloudipc.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.userwidget.EmailInput;
import com.zendevo.cloudipc.userwidget.PassWordInput;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cloudserver.CloudServer;

/** The account of the account-area tests on a fresh stand-in cloud, and signing in on the login screen. */
public final class CloudUser {

	public static final String EMAIL = "user@example.com";
	public static final String PASSWORD = "abc123";

	private CloudUser() {
	}

	/** A fresh server, an empty session and camera list. */
	public static void fresh() throws Exception {
		TestEnv.cloud();
		AppState.cameraList.clear();
		UserSession.getInstance().clear(RuntimeEnvironment.getApplication());
	}

	/** fresh, then the account registered and activated on the server as another phone would. */
	public static void registered() throws Exception {
		fresh();
		post("/api/user/register", "email=" + EMAIL + "&password=" + PASSWORD);
		activate();
	}

	/** Posts the form to the stand-in server, as another phone would, and returns the reply. */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(CloudServer.baseUrl() + path).openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = post.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Opens the link of the latest activation mail, as the user does in the mail. */
	public static void activate() throws Exception {
		List<CloudServer.Mail> mails = CloudServer.outbox();
		new URL(mails.get(mails.size() - 1).link).openStream().close();
	}

	/** Types the e-mail and password on the login screen and taps Login. */
	public static LoginActivity typeLogin(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EmailInput) login.findViewById(R.id.ei_username)).editText.setText(email);
		((PassWordInput) login.findViewById(R.id.pi_pwd)).editText.setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Signs in and returns the intent of the main screen that the login screen opens. */
	public static Intent signIn() throws Exception {
		LoginActivity login = typeLogin(EMAIL, PASSWORD);
		TestEnv.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}
}

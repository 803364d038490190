package com.zendevo.cloudipc.view.subview.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.AboutDetailFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

	/** About, help and feedback; an empty title or content is refused, then the feedback is sent. */
	@Test
	public void sendFeedback() throws Exception {
		CloudUser.registered();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, CloudUser.signIn()).setup().get();
		main.findViewById(R.id.rb_main_menu_about).performClick();
		TestEnv.idle(100);
		// The feedback screen is built from the recorded intent of this tap.
		main.findViewById(R.id.rl_help_feedback).performClick();
		AboutDetailFragmentActivity feedback = Robolectric.buildActivity(AboutDetailFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		// Checked at once with no wait, so refusing an empty field is decided on the phone.
		send(feedback, "", "The picture freezes");
		assertEquals(text(R.string.fs_feedback_hint_title), ShadowToast.getTextOfLatestToast());
		send(feedback, "Live view", "");
		assertEquals(text(R.string.fs_feedback_hint_content), ShadowToast.getTextOfLatestToast());

		send(feedback, "Live view", "The picture freezes");
		// The screen closes only after the send, so the server record is read after this wait.
		TestEnv.waitFor(() -> feedback.isFinishing());
		Map<String, Object> sent = CloudServer.feedback().get(0);
		assertEquals(CloudUser.EMAIL, sent.get("account"));
		assertEquals("Live view", sent.get("title"));
		assertEquals("The picture freezes", sent.get("content"));
		// Contact is expected to be the account email, although the form took no contact.
		assertEquals(CloudUser.EMAIL, sent.get("contact"));
	}

	private static void send(AboutDetailFragmentActivity feedback, String title, String content) {
		((EditText) feedback.findViewById(R.id.et_feedback_title)).setText(title);
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText(content);
		feedback.findViewById(R.id.btn_navigate_right_commit).performClick();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

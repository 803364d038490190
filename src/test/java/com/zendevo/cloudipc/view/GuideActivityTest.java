/*
 * Drives the first-run guide reached from the launcher. Each test builds LoadActivity from the
 * launch intent, idles three seconds and builds the screen that the splash started. One test moves
 * the pager to its last page, checks the page dots and the Login button, and then checks that a
 * later launch goes straight to the login screen. The other checks the exit dialog that Back
 * opens: Cancel keeps the screen, and OK kills the process, as ShadowProcess records.
 */
package com.zendevo.cloudipc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/** The first start shows the guide; swipe to page 4 and tap Login; the next start skips it. */
	@Test
	public void guideLeadsToLoginOnce() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch()).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		TestEnv.idle(500);
		assertEquals(R.drawable.icon_guide_select, shadowOf(((ImageView) guide.findViewById(R.id.guide_radio_4))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_guide_normal, shadowOf(((ImageView) guide.findViewById(R.id.guide_radio_3))
				.getDrawable()).getCreatedFromResId());

		guide.findViewById(R.id.btn_login).performClick();
		// getNextStartedActivity consumes the intent, so it is not seen again later.
		Intent login = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The login screen is shown before launching again, so the second launch() runs after both
		// the guide and the login screen have been shown.
		Robolectric.buildActivity(LoginActivity.class, login).setup();

		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
	}

	/** The guide's checked mistake, and Back on the guide: it asks first; Cancel stays, OK ends the app. */
	@Test
	public void backAsksBeforeExit() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch()).setup().get();
		// Only a key-down event is sent; the dialog is expected to open on it alone.
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.s_exit_message),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Cancel must close the dialog and leave both the activity and the process alive.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.idle(100);
		assertFalse(dialog.isShowing());
		assertFalse(guide.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The latest dialog here is the one that the second Back opened, not the one cancelled
		// above.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.idle(100);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Starts the launcher screen and returns where its splash leads after 3 s. */
	private static Intent launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, start).setup().get();
		// Three seconds of looper time lets the splash's delayed start run; getNextStartedActivity
		// then returns that start and consumes it.
		TestEnv.idle(3000);
		return shadowOf(load).getNextStartedActivity();
	}
}

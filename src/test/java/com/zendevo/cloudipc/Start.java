/*
 * Runs the app's start under Robolectric and prints what it shows. It starts the CloudServer on a
 * free port and puts its URL in the cloudipc.server system property before any screen is built, so
 * the app reads that address. It then builds the manifest's launcher activity from its launch
 * intent and runs the main looper for three seconds so the splash can move on. Last, it builds
 * whichever activity the splash started. For each screen it prints the visible, non-empty texts,
 * found by a depth-first walk of the window's views.
 */
package com.zendevo.cloudipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cloudserver.CloudServer;

/**
 * The program's start (README): the stand-in cloud server, then the launcher from the manifest
 * as Android starts it; prints each screen that comes up and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Port 0 lets the server pick any free port; start returns the base URL that the property
		// then carries.
		System.setProperty("cloudipc.server", CloudServer.start(0));
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = show(intent);
		// Three seconds of looper time lets the launcher's delayed start run, so a next activity
		// is queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		show(shadowOf(screen).getNextStartedActivity());
		CloudServer.stop();
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws Exception {
		// The class comes from the intent's component name, so only explicit intents work here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() drives the activity to a resumed, visible state, so its views exist before they
		// are printed.
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		print(screen.getWindow().getDecorView());
		return screen;
	}

	private static void print(View view) {
		// A view that is not visible is skipped along with its whole subtree, so texts inside a
		// hidden container are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

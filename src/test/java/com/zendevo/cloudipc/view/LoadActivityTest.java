/*
 * Checks that the manifest's launcher is LoadActivity, and that on a first run its splash starts
 * GuideActivity once three seconds of main-looper time have passed.
 */
package com.zendevo.cloudipc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	@Test
	public void firstRunLeadsToTheGuide() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names LoadActivity, so the same intent builds the screen below.
		assertEquals(LoadActivity.class.getName(), launch.getComponent().getClassName());
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(GuideActivity.class.getName(),
				shadowOf(load).getNextStartedActivity().getComponent().getClassName());
	}
}

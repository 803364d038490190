package com.zendevo.cloudipc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudserver.CloudServer;

/** What the tests share: a fresh stand-in cloud server, and waiting on the app's own threads. */
public final class TestEnv {

	private TestEnv() {
	}

	/** Starts the stand-in cloud server with empty state and points the app at it. */
	public static String cloud() throws Exception {
		CloudServer.stop();
		String url = CloudServer.start(0);
		System.setProperty("cloudipc.server", url);
		return url;
	}

	/** Runs the main looper for the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the app's background work makes the condition true (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}

package com.brivovia.bsh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.ServerConfig;

/** The tests' shared helpers: the stand-in server, and waiting for worker threads. */
public final class TestSupport {
	private static StubServer server;
	private static Object testApp;

	private TestSupport() {
	}

	/** Starts the stand-in server once and points the app at it. */
	public static synchronized StubServer startServer() throws IOException {
		notNearMidnight();
		if (server == null) {
			server = StubServer.start();
		}
		ServerConfig.serverUrl = server.url();
		return server;
	}

	/** Stops the stand-in server: the app then meets a network failure. */
	public static synchronized void stopServer() {
		notNearMidnight();
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * The server's data is relative to its today, so no test may run across midnight: the first
	 * call in a test (each test has its own application) waits out the day's last 30 s.
	 */
	private static void notNearMidnight() {
		if (testApp == RuntimeEnvironment.getApplication()) {
			return;
		}
		testApp = RuntimeEnvironment.getApplication();
		long left = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
				- System.currentTimeMillis();
		if (left < 30000) {
			try {
				Thread.sleep(left + 500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** A URL on the stand-in server whose replies (an error element) the engine rejects. */
	public static String badUrl() throws IOException {
		return startServer().base() + "/APP_ISF/NoServlet";
	}

	/** Runs the main looper and waits until the condition holds; fails after 20 s. */
	public static void waitUntil(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted waiting for " + what);
			}
		}
	}
}

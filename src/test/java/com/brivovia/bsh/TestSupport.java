package com.brivovia.bsh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ServerConfig;

/** The tests' shared helpers: the stand-in server, and waiting for worker threads. */
public final class TestSupport {
	private static StubServer server;
	private static String badUrl;

	private TestSupport() {
	}

	/** Starts the stand-in server once and points the app at it. */
	public static synchronized StubServer startServer() throws IOException {
		if (server == null) {
			server = StubServer.start();
		}
		ServerConfig.serverUrl = server.url();
		return server;
	}

	/** Stops the stand-in server: the app then meets a network failure. */
	public static synchronized void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** A server on this machine whose every reply is XOR-encoded text that the engine rejects. */
	public static synchronized String badUrl() throws IOException {
		if (badUrl == null) {
			HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			bad.createContext("/", exchange -> {
				byte[] body = "<reply><broken".getBytes("UTF-8");
				for (int i = 0; i < body.length; i++) {
					body[i] ^= 107;
				}
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			bad.start();
			badUrl = "http://127.0.0.1:" + bad.getAddress().getPort() + "/APP_ISF/ISFServlet";
		}
		return badUrl;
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

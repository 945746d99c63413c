/*
 * Gives every test one shared backend server on a free local port, plus a polling wait that drains
 * the Robolectric main looper between checks. server() is lazy and synchronized, so the first
 * caller starts the server and sets the system property, and later callers reuse both. It has to
 * run in setUp before anything reads that property.
 */
package com.bralazo.papapa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

/** The backend stand-in on 127.0.0.1, the app pointed at it, and a wait for the app's replies. */
final class TestSupport {

	private static BackendServer server;

	private TestSupport() {
	}

	/** Starts the server once and sets the ServerUrls setting before ServerUrls loads. */
	static synchronized BackendServer server() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("papapa.server", server.baseUrl());
		}
		return server;
	}

	/** Runs the main looper until the condition holds; the network replies come from other threads. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each pass lets queued callbacks run before the next check. A last idle after success
			// also runs whatever the final reply posted.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}

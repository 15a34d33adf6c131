/*
 * Polls a condition every 20 ms, running pending main-looper tasks before each check so that
 * replies posted to the main thread get delivered, and fails after ten seconds.
 */
package com.dorlalor.store;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for replies that arrive on background threads, idling the main looper meanwhile. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

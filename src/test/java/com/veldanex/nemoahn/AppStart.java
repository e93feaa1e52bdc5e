/*
 * Puts each test at a known start and bridges synchronous assertions to the app's asynchronous
 * XMPP work. fresh closes and drops the static Database handle before running the Application's
 * onCreate again. session adds a started, reset StandIn and a login. Every wait loops on the real
 * clock while pumping Robolectric's main looper, so replies from background threads reach the
 * handlers that screens and login register.
 */
package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** Test helper: each test starts like a new process, with the app opening its stores afresh. */
public final class AppStart {
	/** How long (real time) a wait may take: enough for a loaded machine, short enough to fail a stuck test soon. */
	static final long TIMEOUT_MS = 30000;

	private AppStart() {
	}

	public static void fresh() {
		// Database._db is static and survives from one test to the next in the same JVM, so it is
		// closed and nulled before onCreate opens it again.
		if (Database._db != null) {
			Database._db.close();
		}
		Database._db = null;
		((NemoAhnApplication) RuntimeEnvironment.getApplication()).onCreate();
	}

	/** A fresh app, the stand-in started with its data file reloaded, and the account logged in. */
	public static void session(String account, String password) {
		fresh();
		StandIn.start();
		StandIn.reset();
		assertEquals(0, login(account, password));
	}

	/** Runs the main looper (its clock standing) until the condition holds; fails after TIMEOUT_MS. */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(Duration.ZERO, condition);
	}

	/** Like waitFor, but the screens' timers run too (app time goes on 100 ms a round). */
	public static void waitTimed(BooleanSupplier condition) {
		waitFor(Duration.ofMillis(100), condition);
	}

	private static void waitFor(Duration step, BooleanSupplier condition) {
		// The deadline uses wall time, because idleFor moves only the looper's simulated clock,
		// and with a zero step it does not move it at all.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// A zero step runs only tasks already due. A 100 ms step also lets delayed posts and
			// timers fire.
			shadowOf(Looper.getMainLooper()).idleFor(step);
			try {
				// A short real sleep gives the XMPP threads time to post their replies, so the
				// loop does not spin hot while waiting.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps waiting until the condition or the
				// deadline.
				Thread.currentThread().interrupt();
			}
		}
		// One last idle runs whatever was posted once the condition became true, so the caller
		// sees the UI settled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through XMPPController as the screens do; returns what its handler got (0 or -1). */
	public static int login(String account, String password) {
		// MIN_VALUE marks "no reply yet", since the handler only ever receives 0 or -1.
		final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
		// The handler is bound to the main looper, so handleMessage runs only while waitFor pumps
		// it.
		XMPPController.getInstance().setLogin(account, password, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				result.set(msg.what);
			}
		});
		waitFor(() -> result.get() != Integer.MIN_VALUE);
		return result.get();
	}
}

package com.veldanex.nemoahn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helper: each test starts like a new process, with the app opening its stores afresh. */
public final class AppStart {
	private AppStart() {
	}

	public static NemoAhnApplication fresh() {
		if (Database._db != null) {
			Database._db.close();
		}
		Database._db = null;
		NemoAhnApplication app = (NemoAhnApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		return app;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through XMPPController as the screens do; returns what its handler got (0 or -1). */
	public static int login(String account, String password) {
		final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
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

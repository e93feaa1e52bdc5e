/*
 * Keeps at most one wake lock in a static field, so repeated acquire calls hold a single lock and
 * one release call frees it.
 */
package com.veldanex.nemoahn.control;

import android.content.Context;
import android.os.PowerManager;

public class ScreenWakeLock {
	
	private static PowerManager.WakeLock cpuWakeLock = null;
	public static void acquireCpuWakeLock(Context context) {
		if (cpuWakeLock != null) {
			return;
		}

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// Keeps the screen on at full brightness and switches it on when the lock is acquired.
		cpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "");
		cpuWakeLock.acquire();
	}

	public static void releaseCpuLock() {
		if (cpuWakeLock != null) {
			cpuWakeLock.release();
			cpuWakeLock = null;
		}
	}
}

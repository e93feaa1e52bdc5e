package com.veldanex.nemoahn;

import com.veldanex.nemoahn.control.Database;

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
}
